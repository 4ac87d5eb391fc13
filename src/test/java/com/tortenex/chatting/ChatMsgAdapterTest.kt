/*
 * Tests ChatMsgAdapter rows while a chat service is bound: the text, spans and images of each
 * message kind, the way taps, clicks and long presses are reported, and the owner's welcome
 * button, which sends a greeting to the IM group. Messages are parsed from JSON with Gson. Rows
 * are created and bound outside any RecyclerView by the row helper. Every click the adapter
 * reports is appended to taps in order.
 */
package com.tortenex.chatting

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import com.tortenex.AppTest
import com.tortenex.chatting.bean.MsgBean
import com.tortenex.chatting.bean.MsgType
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.ui.adapter.ChatMsgAdapter
import com.tortenex.chatting.ui.listener.UserClickListener
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.helper.TokenHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Creates and binds the adapter's row at position i, as the list would. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.Adapter<*>.row(i: Int): View {
    // The unchecked cast lets the generic createViewHolder and bindViewHolder be called on an
    // adapter whose holder type is unknown.
    val adapter = this as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // The FrameLayout only serves as a parent for inflation. The view type comes from the adapter,
    // so the row matches the one the list would create for that message.
    val holder = adapter.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(i))
    adapter.bindViewHolder(holder, i)
    return holder.itemView
}

fun View.text(id: Int): CharSequence = findViewById<TextView>(id).text

/**
 * Parsed with Gson so the bean is filled in the same way as a JSON answer would fill it. Gender,
 * age and empty level objects are supplied along with the id, name and role.
 */
fun user(id: Int, name: String, role: Int = 0): UserInfo = Gson().fromJson(
    """{"user_id":$id,"nickname":"$name","user_role":$role,"gender":2,"age":20,"wealth_level":{},"charm_level":{}}""",
    UserInfo::class.java)

/** Enters the room through the chat service and waits for the answer. */
fun AppTest.join(service: ChatService, roomId: String) {
    var done = false
    // A fresh activity is set up for each join. An error answer throws an AssertionError carrying
    // its message.
    service.joinRoom(Robolectric.buildActivity(Activity::class.java).setup().get(), roomId, object : ChatService.ChatCallback {
        override fun onSuccess() { done = true }
        override fun onError(msg: String) { throw AssertionError(msg) }
    })
    waitFor { done }
}

class ChatMsgAdapterTest : AppTest() {

    /**
     * Collects nicknames from user clicks and "type:id" strings from message actions, so one list
     * shows both kinds of report and their order.
     */
    private val taps = ArrayList<String>()
    private val adapter = ChatMsgAdapter(RuntimeEnvironment.getApplication(), object : UserClickListener {
        override fun onUserClick(view: View, userInfo: UserInfo) { taps.add(userInfo.nickname) }
        override fun onMessageAction(type: Int, id: String) { taps.add("$type:$id") }
    })

    /**
     * The sender is user 10002 with role 2 and the receiver is 10003. extra is spliced in just
     * before the closing brace, so it must begin with a comma.
     */
    private fun msg(opt: Int, extra: String = ""): MsgBean = Gson().fromJson("""{"opt":$opt,"content":"内容",
        "fromUserInfo":${Gson().toJson(user(10002, "小红", 2))},"toUserInfo":${Gson().toJson(user(10003, "阿强"))}$extra}""",
        MsgBean::class.java)

    private fun spans(text: CharSequence, type: Class<*>) = (text as Spanned).getSpans(0, text.length, type)

    @Test
    fun bindsEachKindOfMessage() {
        bindChatService(10001)
        // Eleven messages, bound below as rows 0 to 10 in this order.
        adapter.msgList = arrayListOf(msg(MsgType.JOIN_CHAT), msg(MsgType.BAN_USER_WORD),
            msg(MsgType.GIFT, ""","giftBean":{"giftNum":3}"""), msg(MsgType.NOTICE), msg(MsgType.OFFICE_MSG),
            msg(MsgType.EMOJI, ""","emojiBean":{"emoji_id":35,"emoji_result":9}"""),
            msg(MsgType.EMOJI, ""","emojiBean":{"emoji_id":1,"emoji_result":6}"""), msg(MsgType.ROOM_COLLECT),
            msg(MsgType.WINNING_MSG, ""","chatId":"bigroom","roomId":"20002","giftBean":{"giftNum":1,"giftPrice":100}"""),
            msg(MsgType.GOLDEN_EGGS_UPGRADE, ""","roomInfo":{"roomId":"20002","roomName":"夜听"}"""), msg(MsgType.TEXT_MSG))
        val rows = (0 until adapter.itemCount).map { adapter.row(it) }

        // The join row reads the sender's name and then the content, with a colour span on it.
        // Tapping its clickable span reports the sender, the first entry in taps.
        val join = rows[0].text(R.id.user_nick_tv)
        assertEquals("小红 内容", join.toString())
        assertEquals(Color.parseColor("#FF6086"), (spans(join, ForegroundColorSpan::class.java)[0] as ForegroundColorSpan).foregroundColor)
        (spans(join, ClickableSpan::class.java)[0] as ClickableSpan).onClick(rows[0])
        assertEquals(Color.parseColor("#F34F4D"), (spans(rows[1].text(R.id.name), ForegroundColorSpan::class.java)[0] as ForegroundColorSpan).foregroundColor)
        // The gift row names the receiver and the count, and its clickable span reports the
        // receiver rather than the sender.
        val gift = rows[2].text(R.id.msg_content_tv)
        assertEquals("送给 阿强 3个(Img)", gift.toString())
        (spans(gift, ClickableSpan::class.java)[0] as ClickableSpan).onClick(rows[2])
        assertEquals(listOf("内容", "内容"), listOf(rows[3].text(R.id.name).toString(), rows[4].text(R.id.name).toString()))
        val ball = spans(rows[5].text(R.id.msg_content_tv), ImageSpan::class.java)[0] as ImageSpan
        // An emoji with result 9 is drawn from chatting_ball_point_9.
        assertEquals(R.drawable.chatting_ball_point_9, shadowOf(ball.drawable).createdFromResId)
        // A dice result out of range keeps the placeholder text.
        assertEquals("摇出了(Img)", rows[6].text(R.id.msg_content_tv).toString())
        assertEquals(0, spans(rows[6].text(R.id.msg_content_tv), ImageSpan::class.java).size)
        assertEquals("小红 收藏了房间", rows[7].text(R.id.name).toString())
        assertEquals("666666，小红在砸蛋夺宝中获得了(Img)(100钻) x1，真是羡煞旁人~", rows[8].text(R.id.name).toString())
        // A click on the whole winning row reports action 9 with the message's chatId.
        rows[8].performClick()
        assertTrue(rows[9].text(R.id.name).startsWith("夜听（ID:20002）金蛋已变身"))
        // The upgrade row reports action 10 with the room id taken from roomInfo.
        rows[9].findViewById<View>(R.id.name).performClick()
        assertEquals(listOf("小红", "阿强", "9:bigroom", "10:20002"), taps)

        assertEquals("内容", rows[10].text(R.id.msg_content_tv).toString())
        // A long press on the text copies the message content to the system clipboard.
        rows[10].findViewById<View>(R.id.msg_content_tv).performLongClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("内容", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun aRowShiftedByARemovalAtTheFrontOpensItsOwnSender() {
        bindChatService(10001)
        adapter.msgList = arrayListOf(msg(MsgType.JOIN_CHAT), msg(MsgType.JOIN_CHAT).apply { fromUserInfo = user(10003, "阿强") })
        // The row is bound while its message sits at index 1. After the removal at the front that
        // message is at index 0 and index 1 no longer exists, yet the click must still report its
        // own sender.
        val second = adapter.row(1)
        adapter.messages.removeAt(0)
        adapter.notifyItemRemoved(0)
        second.performClick()
        assertEquals(listOf("阿强"), taps)
    }

    @Test
    fun welcomeShowsForOwnerAndSendsGreetingThatBindsAsARoomText() {
        val service = bindChatService(10001)
        TokenHolder.UserManager.saveLocalUser(LocalUserBean(10001, "小明", "", 1, "20001", null))
        // User 10001 is saved as the local user, in room 20001. Row 0 comes from another user and
        // row 1 from the local user.
        adapter.msgList = arrayListOf(msg(MsgType.JOIN_CHAT), msg(MsgType.JOIN_CHAT).apply { fromUserInfo = user(10001, "小明") })
        // The service has not joined any room yet, and the welcome button stays hidden.
        assertEquals(View.GONE, adapter.row(0).findViewById<View>(R.id.welcome_tv).visibility)
        join(service, "20001")
        // After joining 20001, the local user's own message still hides the button, while the
        // other user's row shows it.
        assertEquals(View.GONE, adapter.row(1).findViewById<View>(R.id.welcome_tv).visibility)
        val welcome = adapter.row(0).findViewById<View>(R.id.welcome_tv)
        assertEquals(View.VISIBLE, welcome.visibility)
        welcome.performClick()

        val group = TIMManager.getInstance().getConversation(TIMConversationType.Group, "20001")
        var sent: MsgBean? = null
        // Polls the newest local message of group 20001 until one parses to the greeting built
        // from the other user's nickname.
        waitFor {
            group.getLocalMessage(1, null, object : TIMValueCallBack<List<TIMMessage>> {
                override fun onError(code: Int, desc: String) {}
                override fun onSuccess(list: List<TIMMessage>) {
                    sent = list.map { Gson().fromJson((it.getElement(0) as TIMTextElem).text, MsgBean::class.java) }
                        .firstOrNull { it.content == "欢迎小红" }
                }
            })
            sent != null
        }
        assertEquals(MsgType.TEXT_MSG, sent!!.opt)
        assertEquals(10001, sent!!.fromUserInfo.user_id)
        assertEquals("20001", sent!!.roomId)
        // The sent bean binds like any room text: the sender's nickname in one view and the
        // greeting in the other.
        adapter.msgList = arrayListOf(sent!!)
        val row = adapter.row(0)
        assertEquals(listOf("小明", "欢迎小红"), listOf(row.text(R.id.user_nick_tv).toString(), row.text(R.id.msg_content_tv).toString()))
    }
}
