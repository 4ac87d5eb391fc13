package com.tortenex.common.core.im;

import com.tortenex.common.bean.event.C2CMsgBean;

/**
 * Receives the IM messages that IMManager dispatches: a room's group texts and one-to-one messages.
 */
public interface MessageListener {
    void onGroupMessage(String text);

    void onC2CMessage(C2CMsgBean bean);
}
