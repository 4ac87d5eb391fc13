// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

import java.util.List;

/** Called with new messages; returning true stops later listeners from seeing them. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
