package com.tortenex.ntmu

import android.content.ComponentName
import appserver.AppServer
import appserver.int
import appserver.str
import com.google.gson.Gson
import com.tortenex.chatting.ChatService
import com.tortenex.common.bean.IMDevelopBean
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.core.SdkInitializer
import com.tortenex.common.helper.StatsReporter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The application under Robolectric (which picks Test + the manifest's application name): a fresh
 * server replacement for each test, then the app's own start; as the host, it gives the chat
 * service's binder to the app's bind. With -Dstart.user=<id> (README's start), that user's session
 * is stored first, as an earlier sign-in leaves it, so that the start runs as a restart does.
 */
class TestApp : App() {
    val server = AppServer()
    lateinit var chatService: ChatService

    override fun onCreate() {
        System.setProperty("server.url", server.start())
        System.getProperty("start.user")?.takeIf { it.isNotEmpty() }?.let { storeSession(it.toInt()) }
        chatService = Robolectric.setupService(ChatService::class.java)
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, ChatService::class.java), chatService.onBind(null))
        super.onCreate()
    }

    /** Stores the session that a sign-in of this seeded user leaves. */
    fun storeSession(id: Int) {
        SdkInitializer.init(this)
        val user = server.user(id)
        val config = Gson().fromJson(server.db["im_config"], IMDevelopBean::class.java)
        StatsReporter.saveLoginInfo(id, user.str("token"), AppServer.md5("im-sig-$id"),
            LocalUserBean(id, user.str("nickname"), user.str("face"), user.int("gender"), user.int("room_id").toString(), config))
    }
}
