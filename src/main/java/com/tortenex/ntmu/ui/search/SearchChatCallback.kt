package com.tortenex.ntmu.ui.search

import com.tortenex.chatting.ChatCallback

/**
 * Both results are ignored. Starting a chat from search gives no feedback here.
 */
class SearchChatCallback : ChatCallback {
    override fun onError(msg: String) {

    }

    override fun onSuccess() {

    }
}
