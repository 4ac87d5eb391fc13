/*
 * Singleton Runnable that marks ChatService as not running each time it runs.
 */
package com.tortenex.chatting

internal object StopChatTask : Runnable {
    override fun run() {
        ChatService.setRunning(false)
    }
}
