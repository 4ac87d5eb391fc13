/*
 * Process-wide holder for the bound ChatService, with two ways to bind. connect binds and reports
 * readiness through an OnReadyListener. obtainChatService returns the service once bound and
 * connected, or else starts a rebind and returns null. Both paths set bound from bindService's
 * result, while only the connection objects assign service.
 */
package com.tortenex.chatting.api

import android.app.Application
import android.content.Context
import android.content.Intent
import com.tortenex.chatting.ChatService
import com.tortenex.common.helper.ToastUtil

/**
 * 聊天控制器
 */
object ChatServiceHolder {

    /**
     * True once bindService has accepted a bind; the connections clear it on disconnect.
     */
    private var bound = false

    fun setBound(bound: Boolean) {
        this.bound = bound
    }

    /**
     * Reading service, instance or getChatService before any connection has arrived throws
     * UninitializedPropertyAccessException.
     */
    lateinit var service: ChatService

    val instance: ChatService get() = service

    fun getChatService(): ChatService = service

    lateinit var application: Application

    fun connect(context: Application, callback: OnReadyListener) {
        application = context
        this.bound = context.bindService(
            Intent(context.applicationContext, ChatService::class.java),
            BindReadyConnection(
                context,
                callback
            ),
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * 获取聊天控制服务
     */
    fun obtainChatService(
        context: Application,
        showToast: Boolean = false
    ): ChatService? {
        // When unbound, a rebind starts and null is returned, so callers must retry later; null
        // too while an accepted bind has not connected yet.
        return if (!bound) {
            if (showToast) {
                ToastUtil.showNotice(context, "服务启动出了点小问题，请重试~")
            }
            bound = context.bindService(
                Intent(context.applicationContext, ChatService::class.java), BindConnection(
                    context
                ),
                Context.BIND_AUTO_CREATE
            )
            null
        } else {

            if (::service.isInitialized) service else null
        }
    }


    /**
     * 服务连接监听
     */


    interface OnReadyListener {
        fun onReady()
    }
}
