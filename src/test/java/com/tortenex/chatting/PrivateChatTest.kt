/*
 * Tests the one-to-one chat screen against the IM SDK running inside the test. Each test signs
 * user 10001 in, seeds the peer's conversation with one delivered message, and then opens the
 * activity on that peer. Rows are read by forcing a measure and layout on the recycler so that its
 * children exist. Which bubble a text row shows is read from which container is visible. The
 * @After step destroys the activity and deletes the peer's conversation.
 */
package com.tortenex.chatting

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tortenex.AppTest
import com.tortenex.chatting.ui.PrivateChatActivity
import com.tortenex.common.bean.IMDevelopBean
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.core.im.IMManager
import com.tortenex.common.helper.StatsReporter
import com.tortenex.user.view.bigimg.BigImgActivity
import com.tortenex.user.view.homepage.UserHomePageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class PrivateChatTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by open and read by close; it stays null when a test never opens the chat, and then
     * destroy is skipped.
     */
    private var chat: ActivityController<PrivateChatActivity>? = null
    /**
     * Id of the conversation the current test uses; close deletes it, and it is empty until open
     * runs.
     */
    private var peer = ""

    /** The IM store outlives the test: its listener and conversation go. */
    @After
    fun close() {
        chat?.destroy()
        IMManager.INSTANCE.deleteConversation(peer)
    }

    /** Signs 10001 in, then the chat with peer opens on a history of the given message. */
    private fun open(peer: String, first: TIMElem): PrivateChatActivity {
        // The empty first field is the IM id prefix, so IM ids equal the app's user ids here and
        // "10003" names the same user in both.
        val im = IMDevelopBean("", "bigroom")
        StatsReporter.saveLoginInfo(10001, "token-10001", "sig", LocalUserBean(10001, "小明", "", 1, "20001", im))
        // Both results are ignored: open does not wait for the IM login before it delivers and
        // opens the screen.
        StatsReporter.reportLogin(10001, "sig", object : StatsReporter.ReportCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {}
        })
        this.peer = peer
        // Clears any earlier conversation with this peer, so that the history holds only the
        // message delivered next and the first wait for exactly one row can be met.
        IMManager.INSTANCE.deleteConversation(peer)
        // Injects a message as if the peer had sent it, so it becomes the chat's history before
        // the screen loads.
        TIMManager.getInstance().deliverFromPeer(peer, TIMMessage().apply { addElement(first) })
        val intent = Intent(app, PrivateChatActivity::class.java).putExtra("CHAT_ID", peer).putExtra("FROM_USER_NICKNAME", "小红")
        // setup() runs the activity through create, start and resume, so the history load has been
        // started when this returns.
        chat = Robolectric.buildActivity(PrivateChatActivity::class.java, intent).setup()
        return chat!!.get()
    }

    private fun text(content: String) = TIMTextElem().apply { text = content }

    /**
     * Measures and lays the recycler out at an exact 480 by 4000 pixels because no real layout
     * pass runs in the test. The tall height keeps every row of these short chats attached, so
     * child index equals message position.
     */
    private fun rows(chat: PrivateChatActivity): List<View> {
        val list = chat.findViewById<RecyclerView>(R.id.rv_chat)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private fun shown(row: View, id: Int) = row.findViewById<View>(id).visibility == View.VISIBLE

    /** Which side a text row shows, and its text. */
    private fun side(row: View) = if (shown(row, R.id.ll_me)) "me:" + row.findViewById<TextView>(R.id.tv_me).text
        else "other:" + row.findViewById<TextView>(R.id.tv_other).text

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next start rather
     * than the same one again.
     */
    private fun nextStarted(): Intent {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun showsHistorySendsATextAndShowsOneThatArrivesOwnOnTheRight() {
        val chat = open("10003", text("在吗"))
        waitFor { rows(chat).size == 1 }
        assertEquals("other:在吗", side(rows(chat)[0]))
        // The first message of the history carries a time label.
        assertEquals(true, shown(rows(chat)[0], R.id.tv_time))

        chat.findViewById<EditText>(R.id.et_content).setText("你好")
        chat.findViewById<View>(R.id.tv_send).performClick()
        waitFor { rows(chat).size == 2 }
        assertEquals("me:你好", side(rows(chat)[1]))
        // The reply sent right after it shows no time label.
        assertEquals(false, shown(rows(chat)[1], R.id.tv_time))
        var stored: TIMMessage? = null
        // Reads the newest locally stored message (count 1, no anchor message). stored is read
        // straight after the call with no wait, so the test needs the callback to have run inside
        // getLocalMessage; otherwise stored!! throws.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10003").getLocalMessage(1, null,
            object : TIMValueCallBack<List<TIMMessage>> {
                override fun onSuccess(msgs: List<TIMMessage>) { stored = msgs[0] }
                override fun onError(code: Int, desc: String) {}
            })
        // The sender is the plain id 10001 because the IM prefix is empty.
        assertEquals("10001:你好", stored!!.sender + ":" + (stored!!.getElement(0) as TIMTextElem).text)

        TIMManager.getInstance().deliverFromPeer("10003", TIMMessage().apply { addElement(text("好久不见")) })
        waitFor { rows(chat).size == 3 }
        assertEquals("other:好久不见", side(rows(chat)[2]))
        // A message that arrives while the chat is open leaves the conversation's unread count at
        // zero.
        assertEquals(0L, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10003").unreadMessageNum)
    }

    @Test
    fun anAvatarOpensTheHomePageWithTheProfileAndAnImageTheBigImage() {
        // Writes a real 40 by 20 PNG so that the image message points at a file that exists.
        val file = File.createTempFile("img", ".png").apply { ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", this) }
        val chat = open("10002", TIMImageElem().apply { setPath(file.path) })
        waitFor { rows(chat).size == 1 }

        rows(chat)[0].findViewById<View>(R.id.iv_other).performClick()
        // Builds the home page from the captured intent, because Robolectric only records starts
        // and does not perform them.
        val home = Robolectric.buildActivity(UserHomePageActivity::class.java, nextStarted()).setup().get()
        waitFor { home.findViewById<TextView>(R.id.tv_nickname).text == "小红" }
        // Joins the four profile fields with spaces so that a single comparison checks the ID,
        // age, signature and follow state that user 10002's page shows.
        assertEquals("ID: 10002 20岁 今天也要开心 已关注", listOf(R.id.tv_user_id, R.id.tv_age, R.id.tv_signature, R.id.tv_follow)
            .joinToString(" ") { home.findViewById<TextView>(it).text })

        rows(chat)[0].findViewById<View>(R.id.tv_other).performClick()
        val intent = nextStarted()
        assertEquals(arrayListOf("file://" + file.path), intent.getStringArrayListExtra("imgUrl_list"))
        val big = Robolectric.buildActivity(BigImgActivity::class.java, intent).setup().get()
        // The pager shows one page for that single URL.
        assertEquals(1, big.findViewById<ViewPager>(R.id.vp_big_img).adapter!!.count)
    }
}
