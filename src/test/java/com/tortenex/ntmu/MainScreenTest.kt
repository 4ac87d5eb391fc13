/*
 * Runs MainActivity against the test server to check the bottom bar, the home banner, the three
 * room lists, the own-room button and a list's error state. Most tests sign in, start the activity
 * through the controller that close() destroys afterwards, and then poll for fragments and list
 * rows until they appear. One test restores a stored session and starts from LauncherActivity.
 * Another binds chat services for two users to follow their room changes. A third hosts
 * HomeFragment alone in an activity so that it can be recreated.
 */
package com.tortenex.ntmu

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import appserver.int
import appserver.objects
import appserver.str
import com.kingja.loadsir.core.LoadLayout
import com.tortenex.AppTest
import com.tencent.imsdk.TIMManager
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.ui.dialog.ChatPasswordDialog
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.helper.StatsReporter
import com.tortenex.common.helper.TokenHolder
import com.tortenex.common.view.ErrorCallback
import com.tortenex.common.view.banner.Banner
import com.tortenex.user.view.agreement.AgreementActivity
import com.tortenex.common.web.WebActivity
import com.tortenex.ntmu.ui.LauncherActivity
import com.tortenex.ntmu.ui.main.MainActivity
import com.tortenex.ntmu.ui.main.fragment.HomeFragment
import com.tortenex.ntmu.ui.main.fragment.NewsFragment
import com.tortenex.ntmu.ui.main.fragment.RankFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTest() {

    /**
     * Kept so close() can destroy the activity after each test, including the one built from the
     * launcher's intent.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun close() {
        controller?.destroy()
    }

    private fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /**
     * Fails unless exactly one HomeFragment is attached.
     */
    private fun MainActivity.home() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    private fun MainActivity.roomList(index: Int) = home().roomList(index)

    /** The home tab's room list: 0 followed, 1 hot, 2 new. */
    private fun HomeFragment.roomList(index: Int): Fragment {
        // FragmentPagerAdapter tags its pages with the pager's view id and position; a page exists
        // only once the pager has created it, hence the wait for its view.
        val tag = "android:switcher:${R.id.content_vp}:$index"
        waitFor { childFragmentManager.findFragmentByTag(tag)?.view != null }
        return childFragmentManager.findFragmentByTag(tag)!!
    }

    private fun Fragment.rows(vararg names: String): ViewGroup {
        val list = view!!.findViewById<ViewGroup>(R.id.rv_room_list)
        // Waits until the row names equal the given names in order, so this checks both content
        // and order; every child must have a chat_name view.
        waitFor { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.chat_name).text.toString() } == names.toList() }
        return list
    }

    @Test
    fun theBottomBarSwitchesTheTabs() {
        signIn(10001)
        val main = start()
        val bar = main.findViewById<LinearLayout>(R.id.main_bottom_bar)
        // Only the three tab fragments count; any other fragment the activity attaches is ignored.
        val shown = {
            main.supportFragmentManager.fragments.filter { (it is HomeFragment || it is RankFragment || it is NewsFragment) && it.isVisible }.map { it.javaClass }
        }
        assertEquals(listOf(HomeFragment::class.java), shown())
        bar.getChildAt(1).performClick()
        assertEquals(listOf(RankFragment::class.java), shown())
        bar.getChildAt(2).performClick()
        assertEquals(listOf(NewsFragment::class.java), shown())
        bar.getChildAt(0).performClick()
        assertEquals(listOf(HomeFragment::class.java), shown())
    }

    @Test
    fun theBannerShowsTheServersBannersAndATapOpensItsPage() {
        signIn(10001)
        val main = start()
        val banner = main.home().view!!.findViewById<Banner>(R.id.banner)
        // Two banners come from the server: the first opens WebActivity with its URL, and the
        // second starts AgreementActivity through the application.
        waitFor { banner.adapter!!.count == 2 }
        assertEquals("新人指南", banner.getChildAt(0).contentDescription)
        banner.getChildAt(0).performClick()
        assertEquals("https://example.com/guide", shadowOf(main).nextStartedActivity.getStringExtra(WebActivity.EXTRA_URL))
        banner.getChildAt(1).performClick()
        assertEquals(AgreementActivity::class.java.name, shadowOf(main.application).nextStartedActivity.component!!.className)
    }

    @Test
    fun afterARestartEachRoomListShowsItsRoomsAndATapJoinsOne() {
        // The session that an earlier sign-in left stored; the restarted process holds no IM session.
        val app = RuntimeEnvironment.getApplication() as TestApp
        // Stores user 10002's session and logs out of IM, so startup begins with a session but
        // with no IM login.
        app.storeSession(10002)
        TIMManager.getInstance().logout(null)
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        var intent: Intent? = null
        // Captures the intent the launcher starts, which is then used to build MainActivity.
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller!!.get()
        // The followed, hot and new lists each show their own order of the rooms.
        val follow = main.roomList(0).rows("小明的房间")
        main.roomList(1).rows("夜听", "小明的房间")
        main.roomList(2).rows("小明的房间", "夜听")
        assertEquals("0人", follow.getChildAt(0).findViewById<TextView>(R.id.online_num).text.toString())
        follow.getChildAt(0).performClick()
        val service = ChatServiceHolder.getChatService()
        waitFor { service.roomId == "20001" }
        // After joining, the chat service's notification names the room id.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals("正在房间 20001", notifications.getNotification(ChatService.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun theOwnRoomButtonJoinsTheUsersRoomOrCreatesOne() {
        // bindChatService gives the test user 10001's chat service, whose roomId and isOwner the
        // waits read.
        val owner = bindChatService(10001)
        // The local user records 20001 as his room, so the button joins it as owner.
        TokenHolder.UserManager.saveLocalUser(LocalUserBean(10001, "小明", "", 1, "20001", null))
        val main = start()
        main.findViewById<View>(R.id.create_chat_btn).performClick()
        waitFor { owner.roomId == "20001" && owner.isOwner }
        // He enters 夜听 with its password and comes back: his room texts reach his room's IM group again.
        val hot = main.roomList(1).view!!.findViewById<ViewGroup>(R.id.rv_room_list)
        waitFor { hot.childCount == 2 }
        (0 until 2).map { hot.getChildAt(it) }.single { it.findViewById<TextView>(R.id.chat_name).text == "夜听" }.performClick()
        // Entering a password-protected room first shows ChatPasswordDialog; tv_right submits the
        // typed password.
        waitFor { (ShadowDialog.getLatestDialog() as? ChatPasswordDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.chat_password_et).setText("1234")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        waitFor { owner.roomId == "20002" }
        main.findViewById<View>(R.id.create_chat_btn).performClick()
        waitFor { owner.roomId == "20001" && owner.isOwner }
        // groupTextAfter collects the IM group text that the block produces; after leaving 20002,
        // a message must reach 20001's group again.
        assertTrue(groupTextAfter { owner.sendMessage(1, "我回来了", "20001") }.contains("我回来了"))

        val newcomer = bindChatService(10003)
        // With room id "0" stored, the button creates room 20003 named after this user, with him
        // as owner, and saves the new id locally.
        TokenHolder.UserManager.saveLocalUser(LocalUserBean(10003, "阿强", "", 1, "0", null))
        main.findViewById<View>(R.id.create_chat_btn).performClick()
        waitFor { newcomer.roomId == "20003" && newcomer.isOwner }
        val room = server.db.getAsJsonArray("rooms").objects().single { it.int("room_id") == 20003 }
        assertEquals("阿强的房间" to 10003, room.str("name") to room.int("owner"))
        assertEquals("20003", TokenHolder.UserManager.getLocalUser().room_id)

        // Signed out, the button shows the server's refusal.
        StatsReporter.clearSession()
        main.findViewById<View>(R.id.create_chat_btn).performClick()
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text == "登录已过期，请重新登录" }
    }

    @Test
    fun theRoomListsShowAgainAfterARotation() {
        signIn(10001)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // HomeFragment is hosted alone so that recreate() rebuilds it from saved state; afterwards
        // the hot list must load again.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow()
        host.recreate()
        val home = host.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        home.roomList(1).rows("夜听", "小明的房间")
        // Three pager children after recreation: one per list.
        assertEquals(3, home.view!!.findViewById<ViewGroup>(R.id.content_vp).childCount)
        host.destroy()
    }

    @Test
    fun aFailedListShowsTheErrorStateAndItsRetryLoadsIt() {
        // Started without a sign-in, so the followed list's request fails and LoadSir shows
        // ErrorCallback.
        val main = start()
        val follow = main.roomList(0)
        // The list's parent is the LoadLayout that LoadSir wraps around it.
        val layout = follow.view!!.findViewById<View>(R.id.rv_room_list).parent as LoadLayout
        waitFor { layout.currentCallback == ErrorCallback::class.java }
        signIn(10001)
        // The sign-in comes before the retry, so the reload succeeds and shows the followed room.
        layout.findViewById<View>(R.id.error_view).performClick()
        follow.rows("夜听")
    }
}
