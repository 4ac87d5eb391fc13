/*
 * Runs a search when one of two buttons is tapped: user search sends kind 0 and room search sends
 * kind 1, each with the trimmed text of the search box. On success the results list, which the
 * adapter reads, is replaced and the adapter gets the key word and kind. An empty result also
 * shows a notice. On error the server message is shown.
 */
package com.tortenex.ntmu.ui.search

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.ntmu.R
import com.tortenex.ntmu.bean.SearchItemBean
import com.tortenex.ntmu.net.NetService

/**
 * Search: the users (kind 0) or rooms (kind 1) whose name or ID matches the key word, listed with
 * the key word highlighted.
 */
class SearchActivity : BaseActivity() {

    private val results = ArrayList<SearchItemBean>()
    /**
     * The adapter holds this same list, so search has to change results in place and not replace
     * the object.
     */
    private val adapter = SearchAdapter(results, this)

    override fun getLayoutId() = R.layout.main_activity_search

    override fun initData() {
        val list = findViewById<RecyclerView>(R.id.rv_search)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<View>(R.id.tv_search_user).setOnClickListener { search(0) }
        findViewById<View>(R.id.tv_search_room).setOnClickListener { search(1) }
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
    }

    private fun search(kind: Int) {
        // Trimmed, e.g. "  12 " is sent as "12"; an empty box still sends a request with an empty
        // key word.
        val keyWord = findViewById<EditText>(R.id.et_search).text.toString().trim()
        NetService.getInstance(this).search(keyWord, kind, object : Callback<List<SearchItemBean>>() {
            override fun onSuccess(code: Int, data: List<SearchItemBean>, state: Int) {
                results.clear()
                results.addAll(data)
                // Set only once data arrives, so the highlight matches the list shown and not what
                // may have been typed since.
                adapter.updateKeyWord(keyWord, kind)
                adapter.notifyDataSetChanged()
                if (data.isEmpty()) ToastUtil.showNotice(this@SearchActivity, getString(R.string.main_search_none))
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(this@SearchActivity, msg)
            }

            // Answers from BaseActivity's isCreated flag.
            override fun isAlive() = isCreated
        })
    }
}
