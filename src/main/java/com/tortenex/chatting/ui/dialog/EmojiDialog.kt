/*
 * Shows the emoji groups in a horizontal strip inside a bottom sheet. initViews asks NetService
 * for the emoji list. Once a non-empty list arrives, it builds an EmojiGroupAdapter around the
 * list and groupListener. A tap on a group comes back through groupListener to the adapter's
 * selectGroup, while a failed request shows its message as a notice and leaves the strip empty.
 */
package com.tortenex.chatting.ui.dialog

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.EmojiBean
import com.tortenex.chatting.bean.EmojiGroupBean
import com.tortenex.chatting.net.NetService
import com.tortenex.chatting.ui.adapter.EmojiGroupAdapter
import com.tortenex.common.core.dialog.BaseBottomDialog
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback

/**
 * Bottom sheet of the emoji groups from the server's emoji list; a tapped group becomes the
 * selected one.
 */
class EmojiDialog : BaseBottomDialog() {

    private var adapter: EmojiGroupAdapter? = null

    override fun getLayoutId() = R.layout.chatting_dialog_emoji

    override fun initViews(view: View) {
        val groups = view.findViewById<RecyclerView>(R.id.emoji_group_rv)
        groups.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        NetService.getInstance(view.context).getEmojiList(object : Callback<EmojiBean>() {
            override fun onSuccess(code: Int, data: EmojiBean, state: Int) {
                // EmojiGroupAdapter selects the first group, so it needs one.
                if (data.list.isEmpty()) return
                // groupListener is initialised when the dialog is constructed, so it already
                // exists when this adapter receives it.
                adapter = EmojiGroupAdapter(data.list, groupListener)
                groups.adapter = adapter
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(view.context, msg)
            }

            // Ties the request's liveness to whether the dialog is still added to its host.
            override fun isAlive() = isAdded
        })
    }

    private val groupListener = object : EmojiGroupListener {
        override fun onEmojiGroupClick(bean: EmojiGroupBean, position: Int) {
            // While no list has arrived the adapter is null, so a tap does nothing.
            adapter?.selectGroup(position)
        }
    }

    interface EmojiGroupListener {
        fun onEmojiGroupClick(bean: EmojiGroupBean, position: Int)
    }
}
