/*
 * Feeds egg-game win records into a RecyclerView, one row each. setData swaps in a whole new list,
 * and addData appends a later page, notifying just the new range. Each RecordViewHolder fills its
 * views from one record when bound.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.EggRecordBean
import com.tortenex.common.helper.ImageLoader

/**
 * The user's winning records: setData replaces the rows, addData appends a further page.
 */
class RecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val records = arrayListOf<EggRecordBean.Record>()

    fun setData(list: List<EggRecordBean.Record>) {
        records.clear()
        records.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<EggRecordBean.Record>) {
        // The old size is where the new rows begin: 10 rows plus a page of 5 notify positions 10
        // to 14.
        val start = records.size
        records.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        RecordViewHolder(View.inflate(parent.context, R.layout.chatting_item_egg_record, null))

    override fun getItemCount(): Int = records.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RecordViewHolder).bind(records[position])
    }

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: EggRecordBean.Record) {
            ImageLoader.load(itemView.context.applicationContext, bean.icon, itemView.findViewById<ImageView>(R.id.gift_iv))
            itemView.findViewById<TextView>(R.id.gift_name_tv).text = bean.name
            // A price of 30 shows as "(30钻)", and a number of 2 as "x2".
            itemView.findViewById<TextView>(R.id.gift_price_tv).text = "(${bean.price}钻)"
            itemView.findViewById<TextView>(R.id.num_tv).text = "x${bean.number}"
            itemView.findViewById<TextView>(R.id.time_tv).text = bean.time
        }
    }
}
