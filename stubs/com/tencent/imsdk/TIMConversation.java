// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A conversation (C2C with one user, or a group) with its stored messages, oldest first, and the
 * count of received messages not yet read. Sending needs a signed-in user; a group send also needs
 * the group to exist and the sender to be a member, and then reaches every message listener
 * (one process stands for every member). A C2C send is only stored on the sender's side.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;
    long lastSeq;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        String me = manager.getLoginUser();
        if (me.isEmpty()) {
            callback.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            callback.onError(TIMManager.ERR_INVALID, "empty message");
            return;
        }
        if (type == TIMConversationType.Group) {
            int err = TIMGroupManager.getInstance().memberError(peer, me);
            if (err != 0) {
                callback.onError(err, "cannot send to group " + peer);
                return;
            }
        }
        msg.sender = me;
        manager.store(this, msg, false);
        if (type == TIMConversationType.Group) {
            manager.notifyListeners(msg);
        }
        callback.onSuccess(msg);
    }

    synchronized void add(TIMMessage msg, boolean countUnread, long seq) {
        msg.conversation = this;
        msg.time = System.currentTimeMillis() / 1000;
        messages.add(msg);
        lastSeq = seq;
        if (countUnread) {
            unread++;
        }
    }

    synchronized boolean hasMessages() {
        return !messages.isEmpty();
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    /** Marks read every message up to and including upTo; null marks the whole conversation read. */
    public void setReadMessage(TIMMessage upTo, TIMCallBack callback) {
        synchronized (this) {
            if (upTo == null) {
                unread = 0;
            } else {
                int i = messages.indexOf(upTo);
                if (i < 0) {
                    callback.onError(TIMManager.ERR_INVALID, "message not in conversation");
                    return;
                }
                unread = Math.min(unread, messages.size() - 1 - i);
            }
        }
        callback.onSuccess();
    }

    /** Up to count stored messages, newest first, starting before last (or from the newest if null). */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> out = new ArrayList<>();
        synchronized (this) {
            int from = last == null ? messages.size() : messages.indexOf(last);
            if (from < 0) {
                callback.onError(TIMManager.ERR_INVALID, "message not in conversation");
                return;
            }
            for (int i = from - 1; i >= 0 && out.size() < count; i--) {
                out.add(messages.get(i));
            }
        }
        callback.onSuccess(Collections.unmodifiableList(out));
    }
}
