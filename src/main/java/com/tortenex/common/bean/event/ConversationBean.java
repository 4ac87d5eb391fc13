package com.tortenex.common.bean.event;

/**
 * One conversation of the list that IMManager posts: conversationType 1 is one-to-one.
 */
public class ConversationBean {
    private int conversationType;
    private String user_id;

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
}
