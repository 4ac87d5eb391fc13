/*
 * Holds one one-to-one message as a mutable bean with plain getters and setters.
 * PrivateChatActivity builds one for each text the user sends. Before listing a message from the
 * peer, it sets that message's face.
 */
package com.tortenex.common.bean.event;

/**
 * One one-to-one message: msgType 1 is text, 2 an image (content the thumbnail's address).
 */
public class C2CMsgBean {
    private String sender;
    /**
     * Seconds since the epoch in the beans PrivateChatActivity builds, taken from
     * System.currentTimeMillis() divided by 1000.
     */
    private long time;
    private int msgType;
    private String content;
    /**
     * height, width and originalImg describe image messages; the text beans PrivateChatActivity
     * builds leave them at 0 and null.
     */
    private int height;
    private int width;
    private String originalImg;
    /**
     * PrivateChatActivity sets this only for the peer's messages, so it stays null on the user's
     * own.
     */
    private String face;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
