/*
 * Singleton Runnable whose run does nothing, for places that require a Runnable.
 */
package com.tortenex.chatting

/**
 * 空任务
 */
internal object EmptyTask : Runnable {
    override fun run() {}
}
