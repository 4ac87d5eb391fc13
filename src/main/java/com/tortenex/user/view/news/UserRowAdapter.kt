package com.tortenex.user.view.news

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortenex.user.R

/**
 * Rows of user_item_user for the messages tab's pages: bind fills a row from its item, and a tap
 * hands the item to onClick.
 */
class UserRowAdapter<T>(private val items: List<T>, private val bind: (View, T) -> Unit,
                        private val onClick: (T) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.user_item_user, parent, false)) {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        bind(holder.itemView, item)
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
