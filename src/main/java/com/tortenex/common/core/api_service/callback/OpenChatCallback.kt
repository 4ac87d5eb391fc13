/*
 * Tells the caller whether opening a chat worked, or why not.
 */
package com.tortenex.common.core.api_service.callback

/**
 * Result of IChatService.openChat.
 */
interface OpenChatCallback {
    fun onSuccess()

    fun onError(msg: String)
}
