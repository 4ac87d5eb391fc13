/*
 * Runs a one-to-one chat screen over IMManager. initData reads the peer's id, avatar and nickname
 * from the intent, sets up the list and wires the send button. It then asks IMManager for up to 50
 * stored messages. Only after they are shown does the activity register as a MessageListener and
 * mark the chat read. Every row goes through show, which puts the peer's avatar on the peer's
 * messages, appends the row and scrolls to the end; onDestroy unregisters the listener.
 */
package com.tortenex.chatting.ui

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.ui.adapter.PrivateChatAdapter
import com.tortenex.common.bean.event.C2CMsgBean
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.core.im.IMManager
import com.tortenex.common.core.im.MessageListener
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.helper.UserManager

/**
 * The private chat (route /chatting/privatechat) with the user CHAT_ID (FROM_USER_NICKNAME,
 * FROM_USER_AVTER): the stored history, sending a text, and the messages that arrive while it is
 * open; what it shows is marked read.
 */
class PrivateChatActivity : BaseActivity(), MessageListener {

    /**
     * Backing list shared with PrivateChatAdapter; only show adds to it, and always on the UI
     * thread.
     */
    private val messages = ArrayList<C2CMsgBean>()
    private lateinit var chatId: String
    private var face: String? = null
    private lateinit var adapter: PrivateChatAdapter
    private lateinit var list: RecyclerView

    override fun getLayoutId() = R.layout.chatting_activity_private_chat

    override fun initData() {
        chatId = intent.getStringExtra("CHAT_ID") ?: ""
        face = intent.getStringExtra("FROM_USER_AVTER")
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("FROM_USER_NICKNAME") ?: chatId
        list = findViewById(R.id.rv_chat)
        list.layoutManager = LinearLayoutManager(this)
        adapter = PrivateChatAdapter(this, messages)
        list.adapter = adapter
        val input = findViewById<EditText>(R.id.et_content)
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val text = input.text.toString().trim()
            // An entry of only spaces trims to empty, so nothing is sent.
            if (text.isNotEmpty()) {
                IMManager.INSTANCE.sendC2CText(chatId, text, object : IMManager.ActionCallback {
                    // The box is cleared and the text listed only once IMManager reports success;
                    // on failure the text stays in the box and the error shows as a toast.
                    override fun onSuccess() = runOnUiThread {
                        input.setText("")
                        show(C2CMsgBean().apply {
                            sender = "${UserManager.getUserId()}"
                            // Seconds, not milliseconds: 1234567 ms becomes 1234.
                            time = System.currentTimeMillis() / 1000
                            msgType = 1
                            content = text
                        })
                    }

                    override fun onError(errorCode: Int, errorMsg: String) = runOnUiThread {
                        ToastUtil.showToast(this@PrivateChatActivity, errorMsg)
                    }
                })
            }
        }
        IMManager.INSTANCE.getHistoryMessages(chatId, 50, object : IMManager.HistoryCallback {
            override fun onMessagesLoaded(history: List<C2CMsgBean>, unreadCount: Long) = runOnUiThread {
                // The history comes newest first.
                for (bean in history.reversed()) show(bean)
                // Registering only after the history is listed keeps live messages below the
                // stored ones.
                IMManager.INSTANCE.addListener(this@PrivateChatActivity)
                IMManager.INSTANCE.markAsReadAndNotify(chatId)
            }

            override fun onError(errorCode: Int, errorMsg: String) = runOnUiThread {
                ToastUtil.showToast(this@PrivateChatActivity, errorMsg)
            }
        })
    }

    private fun show(bean: C2CMsgBean) {
        // Only the peer's messages get the avatar from the intent; the user's own keep face null.
        if (bean.sender == chatId) bean.face = face
        messages.add(bean)
        // The new row is always the last, so with 3 messages it notifies and scrolls to position
        // 2.
        adapter.notifyItemInserted(messages.size - 1)
        list.scrollToPosition(messages.size - 1)
    }

    override fun onGroupMessage(text: String) {}

    /** Runs on the thread that delivers the message. */
    override fun onC2CMessage(bean: C2CMsgBean) {
        // Messages from other senders are dropped, and the list and adapter are touched only on
        // the UI thread.
        if (bean.sender == chatId) runOnUiThread {
            show(bean)
            IMManager.INSTANCE.markAsReadAndNotify(chatId)
        }
    }

    override fun onDestroy() {
        IMManager.INSTANCE.removeListener(this)
        super.onDestroy()
    }
}
