/*
 * Shows emoji groups as a row of icons in which one group is highlighted as selected. The
 * constructor marks the first group selected. A tap only reports the group and its position to the
 * EmojiDialog.EmojiGroupListener. The highlight moves only when selectGroup is called, which
 * rewrites every bean's isSelect flag and redraws all rows.
 */
package com.tortenex.chatting.ui.adapter

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.EmojiGroupBean
import com.tortenex.chatting.ui.dialog.EmojiDialog
import com.tortenex.common.helper.ImageLoader

class EmojiGroupAdapter(private val emojiGroups: List<EmojiGroupBean>, val callback: EmojiDialog.EmojiGroupListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // The list must not be empty, because reading index 0 of an empty list makes the
        // constructor throw.
        emojiGroups[0].isSelect=true
    }

    // 只选中指定位置的分组
    fun selectGroup(position: Int) {
        // Clears every other flag, so at most one group stays selected; a position outside the
        // list leaves none selected.
        emojiGroups.forEachIndexed { index, bean -> bean.isSelect = index == position }
        // Redraws every row, because both the old and the new selected rows must change their
        // background.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EmojiGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_select_emoji,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as EmojiGroupViewHolder).bind(emojiGroups[position],position)
    }

    override fun getItemCount(): Int = emojiGroups.size

    inner class EmojiGroupViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        fun bind(bean: EmojiGroupBean, position: Int){

            ImageLoader.load(itemView.context.applicationContext,bean.emoji_group_icon,itemView.findViewById<ImageView>(R.id.emoji_mini_icon))
            //判断当前item是否被选中
            if (bean.isSelect){
                itemView.findViewById<ConstraintLayout>(R.id.item_content).setBackgroundColor(Color.parseColor("#CCCCCC"))
            }else{
                itemView.findViewById<ConstraintLayout>(R.id.item_content).setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            // A new listener replaces the old one on each bind and captures this row's bean and
            // position, so the callback always gets the current row.
            itemView.setOnClickListener {
                callback.onEmojiGroupClick(bean,position)

            }
        }
    }
}
