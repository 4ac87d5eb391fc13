package com.tortenex.chatting.ui.listener

import android.view.View
import com.tortenex.chatting.bean.UserInfo

/**
 * Taps in a room's lists: on a user (their row, avatar or name), and on a room message's link
 * (type: the message's MsgType; id: the chat or room it names).
 */
interface UserClickListener {

    fun onUserClick(view: View, userInfo: UserInfo)

    /** Screens that show no room messages have nothing to do here. */
    fun onMessageAction(type: Int, id: String) {}
}
