/*
 * Hosts NewsFragment in a bare AppCompatActivity and checks its child pages. On the conversation
 * page, a peer's message must be listed with its unread count, which the host's tv_igone view
 * clears. The following and fans pages must list users and open a home page on tap. A third test
 * opens a home page for an unknown user and reads the toast. `start` saves and reports a login for
 * 10001 before building the host, so the pages load as that user. `close` destroys the host and
 * deletes the test conversation.
 */
package com.tortenex.user

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tortenex.AppTest
import com.tortenex.common.bean.IMDevelopBean
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.core.im.IMManager
import com.tortenex.common.helper.StatsReporter
import com.tortenex.ntmu.ui.main.fragment.NewsFragment
import com.tortenex.user.view.conversation.ConversationFragment
import com.tortenex.user.view.homepage.UserHomePageActivity
import com.tortenex.user.view.news.FriendFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class NewsFragmentTest : AppTest() {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the AppCompat views are inflated with it.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            // commitNow adds the fragment synchronously, so its view and child fragments exist
            // once setup() returns; pages() relies on this.
            supportFragmentManager.beginTransaction().add(android.R.id.content, NewsFragment.newInstance()).commitNow()
        }
    }

    /**
     * Stays null until start runs, so close skips tests that never built a host, such as the home
     * page test.
     */
    private var host: ActivityController<Host>? = null

    /** The IM store outlives the test: the page's listeners and the conversation go. */
    @After
    fun close() {
        host?.let { it.destroy(); IMManager.INSTANCE.deleteConversation("10004") }
    }

    private fun start(): Host {
        val im = IMDevelopBean("", "bigroom")
        StatsReporter.saveLoginInfo(10001, "token-10001", "sig", LocalUserBean(10001, "小明", "", 1, "20001", im))
        // The report's outcome is ignored here; the tests rely on waiting for list content
        // instead.
        StatsReporter.reportLogin(10001, "sig", object : StatsReporter.ReportCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {}
        })
        host = Robolectric.buildActivity(Host::class.java).setup()
        return host!!.get()
    }

    /** The rows of a page's list, laid out. */
    private fun rows(page: View): List<View> {
        val list = page.findViewById<RecyclerView>(R.id.rv_list)
        // A RecyclerView creates its row views only on layout, so it is measured and laid out at
        // 480 by 2000 pixels before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** The news tab's pages. */
    private fun Host.pages() = supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single().childFragmentManager.fragments

    @Test
    fun aReceivedMessageListsItsConversationWithUnreadCountAndIgnoreClearsIt() {
        val host = start()
        // Clears any conversation with 10004 left in the IM store, so the one delivered message is
        // expected to give an unread count of "1".
        IMManager.INSTANCE.deleteConversation("10004")
        TIMManager.getInstance().deliverFromPeer("10004", TIMMessage().apply { addElement(TIMTextElem().apply { text = "在吗" }) })
        val page = host.pages().filterIsInstance<ConversationFragment>().single().view!!
        // A lambda re-finds the row on each call, so every assertion reads the current row rather
        // than one taken before the list updated.
        val row = { rows(page).single { text(it, R.id.tv_nickname) == "丽丽" } }
        waitFor { rows(page).any { text(it, R.id.tv_nickname) == "丽丽" } }
        assertEquals("1", text(row(), R.id.tv_unread))
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.tv_unread).visibility)

        host.findViewById<View>(R.id.tv_igone).performClick()
        // Idling the main looper for a second runs the posted update before the visibility is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, row().findViewById<View>(R.id.tv_unread).visibility)
    }

    @Test
    fun followingAndFansListTheirUsersAndATapOpensTheHomePage() {
        val host = start()
        val pages = host.pages().filterIsInstance<FriendFragment>()
            .sortedBy { it.arguments!!.getInt("type") }.map { it.view!! }
        val names = { page: View -> rows(page).map { text(it, R.id.tv_nickname) } }
        waitFor { names(pages[0]) == listOf("小红", "阿强") && names(pages[1]) == listOf("小红", "丽丽") }

        // The second fans row is 丽丽, whose intent must carry 10004 as user_id; the peek waits
        // without consuming the intent, so nextStartedActivity can then take it.
        rows(pages[1])[1].performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(UserHomePageActivity::class.java.name, intent.component!!.className)
        assertEquals("10004", intent.getStringExtra("user_id"))
    }

    @Test
    fun aHomePageForAnUnknownUserShowsTheServersMessage() {
        signIn(10001)
        // 99999 is not a seeded user id; the test expects the server's not-found message as the
        // activity's toast.
        val intent = Intent(RuntimeEnvironment.getApplication(), UserHomePageActivity::class.java).putExtra("user_id", "99999")
        Robolectric.buildActivity(UserHomePageActivity::class.java, intent).setup()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("用户不存在", (ShadowToast.getLatestToast().view as TextView).text.toString())
    }
}
