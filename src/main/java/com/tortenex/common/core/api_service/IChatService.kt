package com.tortenex.common.core.api_service

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.tortenex.common.core.api_service.callback.OpenChatCallback

/**
 * The chat service as other modules reach it through the router (/chatting/ApiChatService).
 */
interface IChatService : IProvider {
    fun openChat(context: Activity, chatId: String, callback: OpenChatCallback)
}
