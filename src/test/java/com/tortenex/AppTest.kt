package com.tortenex

import android.content.ComponentName
import android.os.Looper
import appserver.AppServer
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.common.bean.IMDevelopBean
import com.tortenex.common.bean.event.C2CMsgBean
import com.tortenex.common.core.im.IMManager
import com.tortenex.common.core.im.MessageListener
import com.tortenex.common.helper.TokenHolder
import com.tortenex.ntmu.TestApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs each test against the fresh server replacement of the test's application (TestApp).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AppServer

    @Before
    fun startServer() {
        server = (RuntimeEnvironment.getApplication() as TestApp).server
        // The join flag is static: an earlier test may have ended with a join under way.
        ChatService.setRunning(false)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("server.url")
    }

    fun signIn(userId: Int) {
        TokenHolder.UserManager.saveToken("token-$userId")
        TokenHolder.UserManager.saveUserId(userId)
    }

    /** Signs the user in to the server and the IM service, and binds the chat service as the app does. */
    fun bindChatService(userId: Int): ChatService {
        signIn(userId)
        TokenHolder.UserManager.saveImConfig(IMDevelopBean("", "bigroom"))
        TIMManager.getInstance().login(userId.toString(), "sig", object : TIMCallBack {
            override fun onError(code: Int, desc: String) {}
            override fun onSuccess() {}
        })
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(ChatService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ChatService::class.java), service.onBind(null))
        var ready = false
        ChatServiceHolder.connect(app, object : ChatServiceHolder.OnReadyListener {
            override fun onReady() {
                ready = true
            }
        })
        waitFor { ready }
        return ChatServiceHolder.getChatService()
    }

    /** Runs send and answers the first room text that then reaches the IM group. */
    fun groupTextAfter(send: () -> Unit): String {
        var received: String? = null
        val listener = object : MessageListener {
            override fun onGroupMessage(text: String) { received = text }
            override fun onC2CMessage(bean: C2CMsgBean) {}
        }
        IMManager.INSTANCE.addListener(listener)
        try {
            send()
            waitFor { received != null }
            return received!!
        } finally {
            IMManager.INSTANCE.removeListener(listener)
        }
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }
}
