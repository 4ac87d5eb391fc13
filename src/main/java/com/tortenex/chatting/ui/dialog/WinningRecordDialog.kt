/*
 * Bottom dialog listing egg-prize records page by page in a pull-to-refresh list. A page counter
 * shared by refresh and load-more selects which page loadRecords requests, and its mode argument
 * picks whether results replace the list (0, refresh) or are appended (1, load more); paging stops
 * once the reported last page has been loaded.
 */
package com.tortenex.chatting.ui.dialog

import android.view.View
import android.support.v7.widget.LinearLayoutManager
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.EggRecordBean
import com.tortenex.chatting.net.NetService
import com.tortenex.chatting.ui.adapter.RecordAdapter
import com.tortenex.chatting.ui.adapter.VerticalSpaceDecoration
import com.tortenex.common.helper.DensityUtil
import com.tortenex.common.helper.LoadStateManager
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.common.view.xrecyclerview.XRecyclerView
import me.shaohui.bottomdialog.BottomDialog

class WinningRecordDialog : BottomDialog(), XRecyclerView.LoadingListener {

    /**
     * Next page to request; starts at 1, is reset by onRefresh and is advanced by onLoadMore
     * before each request.
     */
    private var page = 1
    private lateinit var adapter: RecordAdapter
    private lateinit var loadHelper: LoadStateManager

    override fun getLayoutRes() = R.layout.chatting_dialog_winning_list

    override fun bindView(view: View?) {
        val recordView = view!!.findViewById<XRecyclerView>(R.id.record_rv)
        recordView.layoutManager = LinearLayoutManager(context)
        recordView.addItemDecoration(VerticalSpaceDecoration(DensityUtil.dp2px(context!!, 10f)))
        adapter = RecordAdapter()
        recordView.adapter = adapter
        recordView.setLoadingListener(this)
        recordView.setLoadingMoreEnabled(true)
        recordView.setPullRefreshEnabled(true)
        // The first load uses mode 0 so the adapter receives page 1 as a fresh list.
        loadRecords(0)
        loadHelper = LoadStateManager()
        loadHelper.register(recordView)
    }

    private fun loadRecords(mode: Int) {
        val context = context!!
        NetService.getInstance(context).eggRecord(page, object : Callback<EggRecordBean>() {
            override fun onSuccess(code: Int, bean: EggRecordBean, state: Int) {
                // A total of 0 shows the empty-state message; any other total switches the state
                // manager back to state 0.
                if (bean.total == 0) {
                    loadHelper.showEmptyMessages("暂无中奖纪录~", "快去砸蛋试试手气吧")
                } else {
                    loadHelper.showState(0)
                }
                when (mode) {
                    0 -> {
                        adapter.setData(bean.data)
                        view?.findViewById<XRecyclerView>(R.id.record_rv)?.refreshComplete()
                    }
                    1 -> {
                        adapter.addData(bean.data)
                        view?.findViewById<XRecyclerView>(R.id.record_rv)?.loadMoreComplete()
                    }
                }
                // When the page just loaded is the last one, e.g. page 3 with last_page 3,
                // load-more is turned off until onRefresh re-enables it.
                if (page == bean.last_page) {
                    view!!.findViewById<XRecyclerView>(R.id.record_rv)
                            .setLoadingMoreEnabled(false)
                }
            }

            // Nothing is delivered once the dialog's view is gone.
            override fun isAlive(): Boolean {
                return view != null
            }

            // A failed page is asked for again by the next load-more; a failed refresh offers a
            // retry.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // Both indicators are ended because the failed request may have come from either
                // gesture.
                view!!.findViewById<XRecyclerView>(R.id.record_rv).refreshComplete()
                view!!.findViewById<XRecyclerView>(R.id.record_rv).loadMoreComplete()
                if (mode == 1) {
                    page--
                    ToastUtil.showNotice(context, msg)
                } else {
                    // A failed first page or refresh swaps in an error view whose click restarts
                    // from page 1.
                    loadHelper.showErrorWithListener(code, View.OnClickListener { onRefresh() })
                }
            }
        })
    }

    override fun onRefresh() {
        page = 1
        // Re-enabled here since reaching the last page earlier disabled it.
        view!!.findViewById<XRecyclerView>(R.id.record_rv)
                .setLoadingMoreEnabled(true)
        loadRecords(0)
    }

    override fun onLoadMore() {
        page++
        loadRecords(1)
    }
}
