/*
 * Shows the hottest rooms in a two-column grid on RoomListFragment's paging. load fetches a page
 * through getHotChats, and show resets ChatHotAdapter's rows for page 1 or extends them for later
 * pages.
 */
package com.tortenex.chatting.ui.fragment

import com.tortenex.chatting.bean.ChatListBean
import com.tortenex.chatting.net.NetService
import com.tortenex.chatting.ui.adapter.ChatHotAdapter
import com.tortenex.common.net.Callback

/**
 * The rooms, the hottest first, two a row. A tap on a room joins it.
 */
class HotFragment : RoomListFragment() {

    /**
     * Used as the GridLayoutManager's span count when the list is set up.
     */
    override val columns = 2

    private val adapter by lazy { ChatHotAdapter(activity!!) }

    override fun createAdapter() = adapter

    override fun load(page: Int, callback: Callback<ArrayList<ChatListBean>>) {
        NetService.getInstance(hostContext!!).getHotChats(page, callback)
    }

    override fun show(rooms: ArrayList<ChatListBean>, append: Boolean) {
        if (append) adapter.appendChatList(rooms) else adapter.setChatList(rooms)
    }

    companion object {
        fun newInstance() = HotFragment()
    }
}
