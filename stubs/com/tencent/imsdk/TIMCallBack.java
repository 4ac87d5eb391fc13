// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

/** Result of an SDK call without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
