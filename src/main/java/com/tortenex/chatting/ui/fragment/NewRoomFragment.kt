/*
 * Lists the newest rooms one per row, reusing ChatFollowAdapter. load fetches a page through
 * getNewRoomList, and show resets the rows for page 1 and appends them for later pages.
 */
package com.tortenex.chatting.ui.fragment

import com.tortenex.chatting.bean.ChatListBean
import com.tortenex.chatting.net.NetService
import com.tortenex.chatting.ui.adapter.ChatFollowAdapter
import com.tortenex.common.net.Callback

/**
 * The rooms, the newest first. A tap on a room joins it.
 */
class NewRoomFragment : RoomListFragment() {

    /**
     * Built on the first createAdapter call, while the activity is attached.
     */
    private val adapter by lazy { ChatFollowAdapter(activity!!) }

    override fun createAdapter() = adapter

    override fun load(page: Int, callback: Callback<ArrayList<ChatListBean>>) {
        NetService.getInstance(hostContext!!).getNewRoomList(page, callback)
    }

    override fun show(rooms: ArrayList<ChatListBean>, append: Boolean) {
        if (append) adapter.appendChatList(rooms) else adapter.setChatList(rooms)
    }

    companion object {
        fun newInstance() = NewRoomFragment()
    }
}
