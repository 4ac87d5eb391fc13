/*
 * Shows a ranking list in a RecyclerView, with one row per EggRankBean in list order. The caller
 * supplies the list through setRankList. onBindViewHolder hands each bean and its position to the
 * view holder, which fills in the rank, round avatar, nickname and price.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.EggRankBean
import com.tortenex.common.helper.ImageLoader

class EggRankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var rankList = arrayListOf<EggRankBean>()

    /**
     * Swaps in the caller's list by reference and does not notify the adapter, so the caller must
     * call a notify method afterwards for the rows to refresh.
     */
    fun setRankList(rankList: ArrayList<EggRankBean>) {
        this.rankList = rankList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EggRankViewHolder(View.inflate(parent.context,
                R.layout.chatting_item_eggs_ranking,null))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EggRankViewHolder).bind(rankList[position],position)
    }

    override fun getItemCount(): Int {
        return rankList.size
    }
    inner class EggRankViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bind(bean: EggRankBean, position: Int){
            // Ranks start at 1 because positions start at 0, so position 0 shows "1." and position
            // 9 shows "10.".
            itemView.findViewById<TextView>(R.id.rank_tv).text = "${(position+1)}."
            ImageLoader.loadRound(itemView.context.applicationContext,bean.face,itemView.findViewById<ImageView>(R.id.header_iv),-1)
            itemView.findViewById<TextView>(R.id.name_tv).text = bean.nickname
            // Adds the 钻 suffix to the raw price, so a price of 50 shows as "50钻".
            itemView.findViewById<TextView>(R.id.price_tv).text = "${bean.price}钻"
        }
    }
}
