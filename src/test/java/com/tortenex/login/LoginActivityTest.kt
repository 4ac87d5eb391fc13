/*
 * Starts LoginActivity under Robolectric against the test server and drives each sign-in path:
 * password, SMS code with its resend countdown, the two third-party accounts set through MobSDK,
 * the forgotten-password screen and the agreement page. A success is detected by the login
 * button's text, after which the tests check the stored token, the user, the IM login and the next
 * activity. Failures are checked through the latest toast and the progress dialog. A @Before and
 * @After pair resets state that outlives a single test, and one test registers the class with
 * EventBus to capture LoginEvent.
 */
package com.tortenex.login

import android.os.Looper.getMainLooper
import appserver.arr
import appserver.int
import appserver.ints
import appserver.objects
import appserver.str
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.mob.MobSDK
import com.tencent.imsdk.TIMManager
import com.tortenex.AppTest
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.common.bean.event.LoginEvent
import com.tortenex.common.helper.ClickGuard
import com.tortenex.common.helper.TokenHolder
import com.tortenex.login.ui.FindPwdActivity
import com.tortenex.login.ui.LoginActivity
import com.tortenex.ntmu.ui.main.MainActivity
import com.tortenex.user.view.agreement.AgreementActivity
import kotlinx.android.synthetic.main.login_activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LoginActivityTest : AppTest() {
    /**
     * Filled by onLogin only while the class is registered with EventBus, which only the first
     * test does.
     */
    private val events = ArrayList<LoginEvent>()

    @Subscribe
    fun onLogin(event: LoginEvent) {
        events.add(event)
    }

    @Before
    fun passClickGuard() {
        // ClickGuard keeps the last click's time across tests, while the clock restarts with each.
        ClickGuard::class.java.getDeclaredField("lastClick").apply { isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun forgetAccounts() {
        // Clears the accounts that the third-party tests set, so that later tests start without
        // one; the QQ test relies on a missing account producing an error.
        MobSDK.setAccount(Wechat.NAME, null)
        MobSDK.setAccount(QQ.NAME, null)
    }

    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Reads the text from the app's custom toast layout; null when no toast has been shown or the
     * toast lacks that view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    /**
     * The code the test server stored for a phone; null if none was sent or once it has been used.
     */
    private fun code(phone: String) = server.db.getAsJsonObject("codes")?.get(phone)?.asString

    /**
     * Polls until the button reads the success text, which is how every successful sign-in here is
     * detected.
     */
    private fun signedIn(a: LoginActivity) = waitFor { a.login_btn.text.toString() == "登录成功" }

    /** A real tap, which a view that is not clickable ignores (performClick would not). */
    private fun tap(v: View) {
        // Down and up share one timestamp and the point (1,1), so the tap lands inside the view;
        // the second send in the countdown test depends on this going through touch handling.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    @Test
    fun anOwnersPasswordSignInStoresTheSessionAndPostsLoginEventAndOpensTheMainScreen() {
        // Registered only around the sign-in, so events holds just this sign-in's LoginEvent.
        EventBus.getDefault().register(this)
        val a = start()
        a.phone_edit.setText("13800000001")
        a.pwd_edit.setText("123456")
        a.login_btn.performClick()
        signedIn(a)
        EventBus.getDefault().unregister(this)
        // The stored session, the local user, the IM config and the IM login must all match server
        // user 10001.
        assertEquals(server.user(10001).str("token"), TokenHolder.getToken())
        assertEquals(10001, TokenHolder.UserManager.getUserId())
        assertEquals("小明", TokenHolder.UserManager.getLocalUser().nickname)
        assertEquals("bigroom", TokenHolder.UserManager.getImConfig().imBigGroupID)
        assertEquals("10001", TIMManager.getInstance().loginUser)
        assertEquals(true, events.single().isLogin)
        // The progress dialog must be dismissed once the sign-in succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun aUserStillInARoomIsTakenBackIntoIt() {
        // Puts user 10003 into room 20001's members before signing in, so the sign-in finds the
        // user still in a room.
        val room = server.db.getAsJsonArray("rooms").objects().single { it.int("room_id") == 20001 }
        room.arr("members").add(10003)
        val a = start()
        a.phone_edit.setText("10003")
        a.pwd_edit.setText("123456")
        a.login_btn.performClick()
        signedIn(a)
        waitFor { ChatServiceHolder.getChatService().roomId == "20001" }
        // 10003 appears only once, so taking the user back in adds no duplicate member.
        assertEquals(listOf(10003), room.arr("members").ints())
    }

    @Test
    fun codeSignInAfterSendCodeWhoseCountdownBlocksASecondSend() {
        val a = start()
        // Switches to code mode; the same button switches back, as the mode test shows.
        a.phone_login_btn.performClick()
        a.phone_edit.setText("13800000003")
        tap(a.send_vcode_btn)
        // The countdown label appears once the code has been sent.
        waitFor { a.send_vcode_btn.text.toString() == "(60s后重新发送)" }
        val code = code("13800000003")!!
        // A second tap during the countdown must send nothing: after the sleep and wait, only one
        // toast has been shown.
        tap(a.send_vcode_btn)
        Thread.sleep(200)
        waitFor { true }
        assertEquals(1, ShadowToast.shownToastCount())
        // Advancing the main looper by 61 seconds runs out the 60-second countdown and restores
        // the label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("获取验证码", a.send_vcode_btn.text.toString())

        a.vcode_edit.setText(code)
        a.login_btn.performClick()
        signedIn(a)
        assertEquals(server.user(10003).str("token"), TokenHolder.getToken())
        // Signing in consumes the code on the server.
        assertNull("a code serves once", code("13800000003"))
    }

    @Test
    fun wechatSignInCreatesTheAccountOnFirstUse() {
        // The fake account's sex 1 is stored as gender "2", as the assertion below shows.
        MobSDK.setAccount(Wechat.NAME, mapOf("openid" to "wx-1", "unionid" to "wxu-1", "sex" to 1, "nickname" to "微信用户"))
        val a = start()
        a.wx_login_btn.performClick()
        signedIn(a)
        val user = server.users().single { it.str("wx_openid") == "wx-1" }
        assertEquals(listOf("微信用户", "2"), listOf(user.str("nickname"), user.str("gender")))
        assertEquals(user.str("token"), TokenHolder.getToken())
    }

    @Test
    fun qqSignInFailsWithoutAnAccountThenCompletesWithOne() {
        val a = start()
        a.qq_login_btn.performClick()
        // With no QQ account set, the sign-in fails with error code 1 shown in a toast, and the
        // dialog is closed.
        waitFor { toast() == "错误码 = 1" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        MobSDK.setAccount(QQ.NAME, mapOf("userID" to "qq-1", "gender" to "0", "nickname" to "QQ用户"))
        a.qq_login_btn.performClick()
        signedIn(a)
        val user = server.users().single { it.str("qq_openid") == "qq-1" }
        // The QQ gender "0" is stored as "1".
        assertEquals(listOf("QQ用户", "1"), listOf(user.str("nickname"), user.str("gender")))
        assertEquals(user.int("user_id"), TokenHolder.UserManager.getUserId())
    }

    @Test
    fun modeSwitchShowsTheFieldsOfEachMode() {
        val a = start()
        // Order: code field, send button, password field, forgot link; the first two and the last
        // two toggle together.
        val fields = listOf(a.vcode_edit, a.send_vcode_btn, a.pwd_edit, a.tv_forget_pwd)
        assertEquals("请输入手机号码或蓝莓ID", a.phone_edit.hint)
        a.phone_login_btn.performClick()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), fields.map { it.visibility })
        assertEquals("请输入手机号码", a.phone_edit.hint)
        a.phone_login_btn.performClick()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), fields.map { it.visibility })
        assertEquals("请输入手机号码或蓝莓ID", a.phone_edit.hint)
    }

    @Test
    fun forgotPasswordOpensTheScreenThatResetsWithTheCode() {
        val a = start()
        a.tv_forget_pwd.performClick()
        // Built from the intent that LoginActivity started, so its extras reach the new screen.
        val find = Robolectric.buildActivity(FindPwdActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        find.findViewById<EditText>(R.id.find_phone).setText("13800000003")
        find.findViewById<View>(R.id.find_send).performClick()
        waitFor { code("13800000003") != null }
        find.findViewById<EditText>(R.id.find_pwd).setText("654321")
        find.findViewById<EditText>(R.id.find_code).setText("000000")
        find.findViewById<View>(R.id.find_submit).performClick()
        // A wrong code is refused with the server's message, and the screen stays open for a
        // second try.
        waitFor { toast() == "验证码错误" }

        find.findViewById<EditText>(R.id.find_code).setText(code("13800000003"))
        find.findViewById<View>(R.id.find_submit).performClick()
        // The screen finishes on success, after which the server holds the new password.
        waitFor { find.isFinishing }
        assertEquals("654321", server.user(10003).str("password"))
    }

    @Test
    fun agreementLinkOpensThePageFromTheServer() {
        start().agreement_content.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val page = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.web_view))
        // The page loads the server's HTML through loadDataWithBaseURL once the request returns,
        // so this waits for that call.
        waitFor { web.lastLoadDataWithBaseURL != null }
        assertEquals(server.db.getAsJsonObject("agreement").get("content").asString, web.lastLoadDataWithBaseURL.data)
        assertEquals("用户协议", page.findViewById<TextView>(R.id.web_title).text.toString())
    }

    @Test
    fun emptyFieldsShowTheirNoticeAndSendNothing() {
        val a = start()
        // Validation runs before any request: each empty combination gets its own toast, and no
        // progress dialog is ever created.
        a.login_btn.performClick()
        assertEquals("手机号和密码不可为空", toast())
        a.phone_login_btn.performClick()
        a.phone_edit.setText("13800000003")
        a.login_btn.performClick()
        assertEquals("手机号和验证码不可为空", toast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndTheButtonReadsLoginAgain() {
        val a = start()
        a.phone_edit.setText("10003")
        a.pwd_edit.setText("wrong")
        a.login_btn.performClick()
        waitFor { toast() == "密码错误" }
        // After a refusal the button goes back to its plain label.
        assertEquals("登录", a.login_btn.text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // No token is stored after a refused sign-in.
        assertEquals("", TokenHolder.getToken())
    }
}
