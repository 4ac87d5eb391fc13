package com.tortenex.chatting.ui.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.ChatListBean
import com.tortenex.common.core.BaseFragment
import com.tortenex.common.helper.LoadStateManager
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.common.view.xrecyclerview.XRecyclerView

/**
 * A list of rooms that the server hands out a page (from 1) at a time: pulled down it loads the
 * first page again, scrolled to its end the next one. A failed first page shows the error state,
 * whose retry loads it again.
 */
abstract class RoomListFragment : BaseFragment(), XRecyclerView.LoadingListener {

    private val loadState = LoadStateManager()
    private lateinit var list: XRecyclerView
    private var page = 1

    /** Rooms a row; the hot grid has two. */
    open val columns = 1

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    abstract fun load(page: Int, callback: Callback<ArrayList<ChatListBean>>)

    /** The first page replaces the rows, a later one is added to them. */
    abstract fun show(rooms: ArrayList<ChatListBean>, append: Boolean)

    override fun getLayoutId() = R.layout.chatting_fragment_room_list

    override fun initViews(view: View) {
        list = view.findViewById(R.id.rv_room_list)
        list.layoutManager = GridLayoutManager(hostContext, columns)
        list.adapter = createAdapter()
        list.setLoadingListener(this)
        loadState.register(list)
        onRefresh()
    }

    override fun onRefresh() = loadPage(1)

    override fun onLoadMore() = loadPage(page + 1)

    private fun loadPage(next: Int) {
        load(next, object : Callback<ArrayList<ChatListBean>>() {
            override fun onSuccess(code: Int, data: ArrayList<ChatListBean>, state: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                if (next == 1) loadState.showState(if (data.isEmpty()) 501 else 0)
                if (next == 1 || data.isNotEmpty()) page = next
                show(data, next > 1)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                list.refreshComplete()
                list.loadMoreComplete()
                if (next > 1) {
                    ToastUtil.showNotice(hostContext!!, msg)
                } else {
                    loadState.showErrorWithListener(code, View.OnClickListener {
                        loadState.showState(503)
                        onRefresh()
                    })
                }
            }

            override fun isAlive() = isAttached
        })
    }
}
