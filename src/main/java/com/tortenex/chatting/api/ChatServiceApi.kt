package com.tortenex.chatting.api

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortenex.common.core.api_service.IChatService
import com.tortenex.common.core.api_service.callback.OpenChatCallback

/**
 * 聊天服务API
 */
@Route(path = "/chatting/ApiChatService")
class ChatServiceApi : IChatService {
    /**
     * No setup is done at init.
     */
    override fun init(context: Context) {

    }

    override fun openChat(context: Activity, chatId: String, callback: OpenChatCallback) {
        // ChatServiceHolder.service must be set by a completed bind first, or reading it throws.
        ChatServiceHolder.service.startChat(context, chatId, CallbackAdapter(callback))
    }
}
