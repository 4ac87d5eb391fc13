/*
 * Lists gifts in a RecyclerView, with each row showing a GiftInfo's icon, name, price and count.
 * The caller supplies the list through setGifts, and onBindViewHolder passes each item to the view
 * holder to fill in the row.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.GiftInfo
import com.tortenex.common.helper.ImageLoader

/**
 * @Description:礼物adapter
 */
class GiftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var gifts = arrayListOf<GiftInfo>()

    /**
     * Keeps the caller's list by reference without notifying the adapter, so the caller must
     * trigger a refresh after calling this.
     */
    fun setGifts(gifts: ArrayList<GiftInfo>) {
        this.gifts = gifts
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GiftViewHolder(View.inflate(parent.context,R.layout.chatting_item_egg_gift,null))
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GiftViewHolder).bind(gifts[position],position)
    }
    inner class GiftViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bind(bean: GiftInfo,position: Int) {
            ImageLoader.load(itemView.context.applicationContext,bean.icon,itemView.findViewById<ImageView>(R.id.gift_iv))
            itemView.findViewById<TextView>(R.id.gift_name_tv).text = bean.name
            // Wraps the price in brackets with the 钻 suffix, so a price of 20 shows as "(20钻)".
            itemView.findViewById<TextView>(R.id.gift_price_tv).text = "(${bean.price}钻)"
            // Shows the count with an "x" prefix, so a number of 3 shows as "x3".
            itemView.findViewById<TextView>(R.id.num_tv).text = "x${bean.number}"
        }
    }
}
