/*
 * Checks the app's start under TestApp. It verifies that the chat service TestApp binds becomes
 * the holder's service and that a version check request reaches the server. It also checks that a
 * newer server version makes VersionChecker start VersionActivity with the server's text. Finally,
 * each listed ARouter path must lead to a started activity. The `app` property casts the
 * Robolectric application to TestApp, so every test depends on that class being the application in
 * use.
 */
package com.tortenex.ntmu

import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.AppTest
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.common.core.api_service.IChatService
import com.tortenex.user.update.VersionChecker
import com.tortenex.user.view.version.VersionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication() as TestApp

    @Test
    fun theStartBindsTheChatServiceAndChecksTheVersionAndAnEqualOneOpensNothing() {
        waitFor { server.requests.contains("user/check_version") && ChatServiceHolder.getChatService() === app.chatService }
        // The short sleep lets any start caused by the version answer happen before asserting that
        // nothing was started.
        Thread.sleep(200)
        waitFor { true }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aNewerVersionOpensTheVersionScreen() {
        // Editing the server's in-memory "version" object changes what the next check sees: code
        // 101 with status 1, which this test expects to open the version screen.
        server.db.getAsJsonObject("version").apply { addProperty("code", 101); addProperty("status", 1) }
        VersionChecker.checkVersion(app)
        var intent: android.content.Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        assertEquals(VersionActivity::class.java.name, intent!!.component!!.className)
        val screen = Robolectric.buildActivity(VersionActivity::class.java, intent).setup().get()
        assertEquals("修复了一些问题", screen.findViewById<android.widget.TextView>(com.tortenex.user.R.id.version_content).text.toString())
        // For this seeded status, the test expects the "later" view to be hidden.
        assertEquals(View.GONE, screen.findViewById<View>(com.tortenex.user.R.id.version_later).visibility)
    }

    @Test
    fun everyRouteNamedInTheCodeOpensItsScreen() {
        val screens = listOf("/main/main", "/login/login", "/app/roomrank", "/chatting/privatechat",
            "/user/userhomepage", "/user/bigimg", "/user/agreement")
        for (path in screens) {
            var arrived = false
            // The assertion right after requires onArrival to have run before navigation returns.
            ARouter.getInstance().build(path).navigation(app, object : NavigationCallback {
                override fun onFound(postcard: Postcard?) {}
                override fun onLost(postcard: Postcard?) {}
                override fun onArrival(postcard: Postcard?) { arrived = true }
                override fun onInterrupt(postcard: Postcard?) {}
            })
            // The path is the failure message, so a failing route is named.
            assertTrue(path, arrived && shadowOf(app).nextStartedActivity != null)
        }
        // Called without context or callback, a service route's navigation returns the provider
        // object, which must implement IChatService.
        assertTrue(ARouter.getInstance().build("/chatting/ApiChatService").navigation() is IChatService)
    }
}
