/*
 * Tests IMManager on the IM SDK running inside the test. Before each test, the IM config is saved,
 * user 10001 signs in through reportLogin, and a MessageListener and this object, registered on
 * EventBus, record everything that arrives. Callback-style actions go through act, which blocks
 * until the callback reports. The peer id differs from one test to the next, so each test gets its
 * own conversation and group. Afterwards, the listeners are removed and IM logs out.
 */
package com.tortenex.common

import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tortenex.AppTest
import com.tortenex.common.bean.IMDevelopBean
import com.tortenex.common.bean.event.C2CMsgBean
import com.tortenex.common.bean.event.ConversationBean
import com.tortenex.common.core.im.IMManager
import com.tortenex.common.core.im.MessageListener
import com.tortenex.common.helper.StatsReporter
import com.tortenex.common.helper.TokenHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class IMManagerTest : AppTest() {

    /**
     * done is set on both outcomes so that act's wait also ends on an error; error stays null only
     * on success.
     */
    class Action : IMManager.ActionCallback {
        var done = false
        var error: String? = null
        override fun onSuccess() { done = true }
        override fun onError(errorCode: Int, errorMsg: String?) { error = errorMsg; done = true }
    }

    /**
     * Thread-safe lists, so appends from callback threads do not conflict with the test's reads.
     */
    private val groupTexts = CopyOnWriteArrayList<String>()
    private val c2c = CopyOnWriteArrayList<C2CMsgBean>()
    private val posted = CopyOnWriteArrayList<Any>()
    private val listener = object : MessageListener {
        override fun onGroupMessage(text: String) { groupTexts.add(text) }
        override fun onC2CMessage(bean: C2CMsgBean) { c2c.add(bean) }
    }
    /**
     * "2" followed by nanoTime mod 100000; for example, a time ending in 12345 gives peer "212345"
     * and group "r212345".
     */
    private val peer = "2" + System.nanoTime() % 100000

    /**
     * The EventBus subscriber for single messages; posted keeps their order of arrival.
     */
    @Subscribe
    fun onBean(bean: C2CMsgBean) { posted.add(bean) }

    /**
     * Receives the conversation lists that loadConversations posts.
     */
    @Subscribe
    fun onList(list: ArrayList<ConversationBean>) { posted.add(list) }

    @Before
    fun imSignIn() {
        TokenHolder.UserManager.saveImConfig(IMDevelopBean("", "bigroom"))
        var signedIn = false
        StatsReporter.reportLogin(10001, "sig", object : StatsReporter.ReportCallback {
            override fun onSuccess() { signedIn = true }
            override fun onError(msg: String) {}
        })
        // Every test starts only after the IM login has succeeded.
        waitFor { signedIn }
        IMManager.INSTANCE.addListener(listener)
        EventBus.getDefault().register(this)
    }

    @After
    fun imSignOut() {
        IMManager.INSTANCE.removeListener(listener)
        EventBus.getDefault().unregister(this)
        TIMManager.getInstance().logout(null)
    }

    private fun act(call: (Action) -> Unit): Action {
        val action = Action()
        call(action)
        // Blocks until either callback has run, so the result can be asserted straight away.
        waitFor { action.done }
        return action
    }

    private fun deliver(elem: com.tencent.imsdk.TIMElem, from: String = peer) {
        TIMManager.getInstance().deliverFromPeer(from, TIMMessage().apply { addElement(elem) })
    }

    private fun text(s: String) = TIMTextElem().apply { text = s }

    @Test
    fun createsAnExistingGroupAgainJoinsAndQuits() {
        val room = "r$peer"
        assertEquals(null, act { IMManager.INSTANCE.createGroup(room, it) }.error)
        // Creating a group that already exists still reports success.
        assertEquals(null, act { IMManager.INSTANCE.createGroup(room, it) }.error)
        assertEquals(null, act { IMManager.INSTANCE.joinGroup(room, it) }.error)
        assertEquals(null, act { IMManager.INSTANCE.quitGroup(room, it) }.error)
        // Quitting a group a second time reaches onError.
        assertTrue(act { IMManager.INSTANCE.quitGroup(room, it) }.error != null)
    }

    @Test
    fun aGroupTextReachesTheListener() {
        val room = "r$peer"
        act { IMManager.INSTANCE.createGroup(room, it) }
        assertEquals(null, act { IMManager.INSTANCE.sendGroupText(room, "大家好", it) }.error)
        // This is checked right after act returns, so the group text must reach the listener by
        // the time the send reports success.
        assertEquals(listOf("大家好"), groupTexts)
    }

    @Test
    fun aTextAndAnImageFromAPeerReachTheListenerAndEventBus() {
        // A second listener, as the conversation list beside an open private chat.
        val second = object : MessageListener {
            override fun onGroupMessage(text: String) {}
            override fun onC2CMessage(bean: C2CMsgBean) {}
        }
        IMManager.INSTANCE.addListener(second)
        deliver(text("在吗"))
        val file = File.createTempFile("photo", ".png")
        ImageIO.write(BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", file)
        deliver(TIMImageElem().apply { setPath(file.path) })
        waitFor { c2c.size == 2 }
        assertEquals(peer, c2c[0].sender)
        assertEquals(1, c2c[0].msgType)
        assertEquals("在吗", c2c[0].content)
        assertEquals(2, c2c[1].msgType)
        // A 400 by 200 source must come through with both sides between 1 and 198.
        assertTrue(c2c[1].width in 1..198 && c2c[1].height in 1..198)
        // The original image reference ends with the local file path.
        assertTrue(c2c[1].originalImg.endsWith(file.path))
        // Once each, though two listeners heard them.
        assertEquals(c2c.map { it.msgType to it.content }, posted.filterIsInstance<C2CMsgBean>().map { it.msgType to it.content })
        IMManager.INSTANCE.removeListener(second)
    }

    @Test
    fun historyWithItsUnreadCountAndTheConversationList() {
        assertEquals(null, act { IMManager.INSTANCE.sendC2CText(peer, "你好", it) }.error)
        deliver(text("你也好"))
        var history: List<C2CMsgBean>? = null
        var unread = -1L
        IMManager.INSTANCE.getHistoryMessages(peer, 20, object : IMManager.HistoryCallback {
            override fun onError(errorCode: Int, errorMsg: String?) {}
            override fun onMessagesLoaded(messages: List<C2CMsgBean>, unreadCount: Long) {
                history = messages
                unread = unreadCount
            }
        })
        waitFor { history != null }
        assertEquals(setOf("你好", "你也好"), history!!.map { it.content }.toSet())
        // Only the received message counts as unread; the sent one does not.
        assertEquals(1L, unread)

        IMManager.INSTANCE.loadConversations()
        // single() expects exactly one list posted so far in this test.
        val list = posted.filterIsInstance<ArrayList<*>>().single()
        assertTrue(list.any { (it as ConversationBean).user_id == peer })
    }

    @Test
    fun unreadTotalMarkOneMarkAllAndDeleteTheListedConversation() {
        // IM ids carry the config's prefix; the app's user ids don't.
        TokenHolder.UserManager.saveImConfig(IMDevelopBean("im_", "bigroom"))
        // Clears unread counts left over from earlier messages so that the totals below start at
        // zero.
        IMManager.INSTANCE.markAllRead()
        deliver(text("一"), "im_$peer")
        deliver(text("二"), "im_$peer")
        assertEquals(2L, IMManager.INSTANCE.unreadCount)
        // markAsRead takes the app's user id, without the IM prefix.
        IMManager.INSTANCE.markAsRead(peer)
        assertEquals(0L, IMManager.INSTANCE.unreadCount)
        deliver(text("三"), "im_$peer")
        IMManager.INSTANCE.markAllRead()
        assertEquals(0L, IMManager.INSTANCE.unreadCount)
        IMManager.INSTANCE.loadConversations()
        val listed = posted.filterIsInstance<ArrayList<*>>().single().map { (it as ConversationBean).user_id }
        // The listed id is matched by suffix so that the match holds whether or not it carries the
        // prefix; deleteConversation returns true on success.
        assertTrue(IMManager.INSTANCE.deleteConversation(listed.single { it.endsWith(peer) }))
        IMManager.INSTANCE.loadConversations()
        // Two lists have been posted by now; the last one reflects the deletion.
        val list = posted.filterIsInstance<ArrayList<*>>().last()
        assertTrue(list.none { (it as ConversationBean).user_id.endsWith(peer) })
    }

    @Test
    fun actingBeforeSignInReachesOnError() {
        // Logs out first so that createGroup runs with no signed-in user and reaches onError with
        // a non-empty message.
        TIMManager.getInstance().logout(null)
        val action = act { IMManager.INSTANCE.createGroup("r$peer", it) }
        assertTrue(action.error!!.isNotEmpty())
    }
}
