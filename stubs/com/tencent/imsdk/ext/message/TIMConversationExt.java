// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

/** Stored history and read state of one conversation. */
public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages, newest first, before last (from the newest when last is null). */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        conversation.getLocalMessage(count, last, callback);
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    /** Marks read up to and including msg; null marks all of the conversation read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callback) {
        conversation.setReadMessage(msg, callback);
    }
}
