// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

/** One element (text, image) of a message. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
