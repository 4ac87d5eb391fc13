// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message: its elements, and once sent or delivered its sender, time (seconds) and conversation. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    long time;
    TIMConversation conversation;

    /** Returns 0 when added; 1 for a null element or an image element without a readable image. */
    public int addElement(TIMElem elem) {
        if (elem == null || (elem instanceof TIMImageElem && ((TIMImageElem) elem).getImageList().isEmpty())) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public String getSender() {
        return sender;
    }

    public long timestamp() {
        return time;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
