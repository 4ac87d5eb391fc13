package com.tortenex.ntmu

import android.content.ComponentName
import appserver.AppServer
import com.tortenex.chatting.ChatService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The application under Robolectric (which picks Test + the manifest's application name): a fresh
 * server replacement for each test, then the app's own start; as the host, it gives the chat
 * service's binder to the app's bind.
 */
class TestApp : App() {
    val server = AppServer()
    lateinit var chatService: ChatService

    override fun onCreate() {
        System.setProperty("server.url", server.start())
        chatService = Robolectric.setupService(ChatService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, ChatService::class.java), chatService.onBind(null))
        super.onCreate()
    }
}
