package com.tortenex.chatting.ui.listener

import android.view.View
import com.tortenex.chatting.bean.UserInfo

/**
 * Taps on a user in a room's lists and messages, and on a message's action (its MsgType and the
 * chat or room id it names).
 */
interface UserClickListener {
    fun onUserClick(view: View, userInfo: UserInfo)

    fun onMessageAction(type: Int, id: String) {}
}
