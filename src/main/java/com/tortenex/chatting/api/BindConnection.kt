/*
 * ServiceConnection used by ChatServiceHolder's rebind path. On connect it stores the ChatService
 * taken from the binder. On disconnect it logs, shows a failure toast and marks the holder
 * unbound, so the next obtainChatService call binds again.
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
class BindConnection(
    private val application: Application
) : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {
        LogHelper.logMessage("onServiceDisconnected")
        ToastUtil.showNotice(application, "启动服务失败")
        ChatServiceHolder.setBound(false)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The cast throws if the binder is not a ChatService.ChatBinder.
        ChatServiceHolder.service = (service as ChatService.ChatBinder).service
    }

}
