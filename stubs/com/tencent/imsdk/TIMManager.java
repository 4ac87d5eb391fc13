// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point: sign-in, message listeners and the conversations (one store for the process).
 * login accepts any non-empty identifier and sig (no real server); getLoginUser is "" when signed out.
 * Callbacks run synchronously on the calling thread; listeners run on the delivering thread, in the
 * order added, until one returns true.
 *
 * Delivery hook for tests and the start: deliverFromPeer(sender, msg) stands for a C2C message
 * arriving from another user: it is stored in the C2C conversation with that sender, counted unread
 * and handed to every TIMMessageListener.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID = 6017;

    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private long seq;
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID, "identifier and userSig are required");
            return;
        }
        loginUser = identifier;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void logout(TIMCallBack callback) {
        loginUser = "";
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The conversation with peer, created empty if there is none yet. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conv = conversations.get(key);
        if (conv == null) {
            conv = new TIMConversation(type, peer);
            conversations.put(key, conv);
        }
        return conv;
    }

    /** Conversations holding messages, the most recently active first (used by TIMManagerExt). */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conv : conversations.values()) {
            if (conv.hasMessages()) {
                list.add(conv);
            }
        }
        list.sort((a, b) -> Long.compare(b.lastSeq, a.lastSeq));
        return list;
    }

    /** Drops the conversation and its messages; false if there was none (used by TIMManagerExt). */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + ":" + peer) != null;
    }

    /** Delivery hook: a C2C message from sender to the signed-in user (see the top comment). */
    public void deliverFromPeer(String sender, TIMMessage msg) {
        if (sender == null || sender.isEmpty() || msg == null) {
            throw new IllegalArgumentException("sender and message are required");
        }
        msg.sender = sender;
        store(getConversation(TIMConversationType.C2C, sender), msg, true);
        notifyListeners(msg);
    }

    void store(TIMConversation conv, TIMMessage msg, boolean countUnread) {
        long s;
        synchronized (this) {
            s = ++seq;
        }
        conv.add(msg, countUnread, s);
    }

    void notifyListeners(TIMMessage msg) {
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
