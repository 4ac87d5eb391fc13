/* Stand-in of the share SDK (not served): the platform's name, for ShareSDK.getPlatform. */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
