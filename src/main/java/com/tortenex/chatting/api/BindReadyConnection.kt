/*
 * ServiceConnection used by ChatServiceHolder.connect. Once bound, it stores the ChatService from
 * the binder and promotes it to a foreground service with its notification. On disconnect it logs,
 * shows a failure toast and marks the holder unbound, and the listener is not called.
 */
package com.tortenex.chatting.api

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.tortenex.chatting.ChatService
import com.tortenex.common.helper.LogHelper
import com.tortenex.common.helper.ToastUtil

/**
 * 绑定聊天服务
 */
class BindReadyConnection(
    private val application: Application,
    private val callback: ChatServiceHolder.OnReadyListener
) : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {
        LogHelper.logMessage("onServiceDisconnected")
        ToastUtil.showNotice(application, "启动服务失败")
        ChatServiceHolder.setBound(false)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        ChatServiceHolder.service = (service as ChatService.ChatBinder).service
        // This follows the assignment because it calls through ChatServiceHolder.service; the
        // foreground id must be non-zero.
        ChatServiceHolder.service.startForeground(ChatService.NOTIFICATION_ID, ChatServiceHolder.service.buildNotification())
        // Called last, so the listener can already use the service and it is already in the
        // foreground.
        callback.onReady()
    }

}
