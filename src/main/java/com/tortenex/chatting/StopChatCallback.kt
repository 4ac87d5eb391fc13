/*
 * Wraps a ChatCallback so that ChatService's running flag is cleared before the outcome, success
 * or error, is passed on.
 */
package com.tortenex.chatting

import com.tortenex.chatting.ChatService.ChatCallback

class StopChatCallback(private val callback: ChatCallback) : ChatCallback {
    override fun onSuccess() {
        ChatService.setRunning(false)
        callback.onSuccess()
    }

    override fun onError(msg: String) {
        ChatService.setRunning(false)
        callback.onError(msg)
    }

}
