/*
 * Touch events and the scroll coming to rest drive the two callbacks. The refreshing and
 * loadingMore flags block a second request until refreshComplete or loadMoreComplete clears them,
 * and no load-more fires while refreshing. setAdapter wraps the adapter in HeaderAdapter only when
 * headers exist, and addHeaderView re-sets the last adapter, so headers may be added before or
 * after it.
 */
package com.tortenex.common.view.xrecyclerview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * A RecyclerView that refreshes when pulled down at its top and loads more when scrolled to its
 * end; each switch can be turned off. refreshComplete and loadMoreComplete end a round. Header views
 * added with addHeaderView come before the adapter's rows.
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var listener: LoadingListener? = null
    private var pullRefreshEnabled = true
    private var loadingMoreEnabled = true
    private var refreshing = false
    private var loadingMore = false
    private var downY = -1f
    private val headers = ArrayList<View>()
    private var rows: Adapter<*>? = null

    fun addHeaderView(view: View) {
        headers.add(view)
        rows?.let { setAdapter(it) }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        rows = adapter
        @Suppress("UNCHECKED_CAST")
        super.setAdapter(if (adapter == null || headers.isEmpty()) adapter else HeaderAdapter(headers, adapter as Adapter<ViewHolder>))
    }

    fun setLoadingListener(listener: LoadingListener) {
        this.listener = listener
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
    }

    fun refreshComplete() {
        refreshing = false
    }

    fun loadMoreComplete() {
        loadingMore = false
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = e.y
            MotionEvent.ACTION_UP -> {
                // A pull is a downward drag longer than a sixth of the view's height: at height
                // 600, down at y 50 and up at y 200 moves 150, which is more than 100. downY is -1
                // until a DOWN is seen, so an UP alone counts as no pull.
                val pulled = downY >= 0 && e.y - downY > height / 6f
                downY = -1f
                // canScrollVertically(-1) is false only when the list is already at its top.
                if (pulled && pullRefreshEnabled && !refreshing && !canScrollVertically(-1)) {
                    refreshing = true
                    listener?.onRefresh()
                }
            }
        }
        return super.onTouchEvent(e)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Fires when scrolling comes to rest and the list cannot scroll further down. The flag
        // stays set until loadMoreComplete, so without that call no more loads follow.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !loadingMore && !refreshing
            && !canScrollVertically(1)
        ) {
            loadingMore = true
            listener?.onLoadMore()
        }
    }

    /** The header views, one view type each, then the rows of the wrapped adapter. */
    private class HeaderAdapter(val headers: List<View>, val rows: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        init {
            rows.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                // Rows sit after the headers, so each range is shifted by headers.size, and a move
                // is reported as a full change.
                override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start + headers.size, count)
                override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start + headers.size, count)
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start + headers.size, count)
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount() = headers.size + rows.itemCount

        /**
         * Headers take types -1000, -1001 and so on by position, so the wrapped adapter's own
         * types must stay outside that range.
         */
        override fun getItemViewType(position: Int) =
            if (position < headers.size) HEADER_TYPE - position else rows.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            if (viewType <= HEADER_TYPE && viewType > HEADER_TYPE - headers.size) object : ViewHolder(headers[HEADER_TYPE - viewType]) {}
            else rows.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header views are shown as they are, so only rows are bound.
            if (position >= headers.size) rows.onBindViewHolder(holder, position - headers.size)
        }
    }

    private companion object {
        const val HEADER_TYPE = -1000
    }
}
