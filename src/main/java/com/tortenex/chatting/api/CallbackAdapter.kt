/*
 * Forwards ChatService.ChatCallback outcomes unchanged to an OpenChatCallback, so a caller's
 * callback can be handed to the service.
 */
package com.tortenex.chatting.api

import com.tortenex.chatting.ChatService
import com.tortenex.common.core.api_service.callback.OpenChatCallback

class CallbackAdapter(
    private val callback: OpenChatCallback
) : ChatService.ChatCallback {
    override fun onSuccess() {
        callback.onSuccess()
    }

    override fun onError(msg: String) {
        callback.onError(msg)
    }
}
