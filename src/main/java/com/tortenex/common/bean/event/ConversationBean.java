package com.tortenex.common.bean.event;

/**
 * One conversation of the list that IMManager posts: conversationType 1 is one-to-one; unreadCount
 * the messages received and not read yet.
 */
public class ConversationBean {
    private int conversationType;
    private String user_id;
    private long unreadCount;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }
}
