/*
 * Shows chat rooms in a RecyclerView, one row per ChatListBean, and joins a room when its row is
 * tapped. The rooms are kept in chatList. setChatList replaces that list and appendChatList adds
 * to it, and both then redraw every row. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder passes the bean at that position to FollowViewHolder.bind. bind fills the text
 * and image views and sets a click listener that shows a LoadingDialog, gets a chat service from
 * ChatServiceHolder and calls joinRoom.
 */
package com.tortenex.chatting.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.R
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.ChatListBean
import com.tortenex.common.core.dialog.LoadingDialog
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.helper.ToastUtil

/**
 * The activity supplies the resources for the gender symbols, and it is passed to both
 * obtainChatService and joinRoom.
 */
class ChatFollowAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list starts empty, so getItemCount returns 0 until setChatList or appendChatList is
     * called.
     */
    private var chatList: ArrayList<ChatListBean> = ArrayList()

    inner class FollowViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        // Holders are recycled, so each if/else sets both states (GONE or VISIBLE, selected or
        // not). Without that, a row would keep the previous room's lock badge, selection or gender
        // symbol.
        fun bind(bean: ChatListBean){
            itemView.findViewById<TextView>(R.id.chat_name).apply {
                text = bean.chat_room_name
            }

            itemView.findViewById<TextView>(R.id.chat_host_nick).apply {
                text = bean.chat_host_nick
            }

            itemView.findViewById<TextView>(R.id.online_num).apply {
                // Shows the online count followed by a fixed suffix. For example, 12 becomes 12
                // plus that suffix.
                text = "${bean.chat_online_num}人"
            }

            if (bean.locked == 0){
                itemView.findViewById<TextView>(R.id.room_locked).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.room_locked).visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.chat_host_age).apply {
                text = bean.chat_host_age
            }

            // Gender 1 gives the male symbol and marks nick and age as selected. Any other value,
            // including 0, gives the female symbol and unselected views. setBounds uses the
            // drawable's minimum size because setCompoundDrawables draws only drawables that have
            // bounds.
            if (bean.chat_host_gender == 1){
                itemView.findViewById<TextView>(R.id.chat_host_nick).apply {
                    isSelected = true
                }
                val male = activity.resources.getDrawable(com.tortenex.user.R.drawable.user_male_symbol)
                male.setBounds(0, 0, male.minimumWidth, male.minimumHeight)
                itemView.findViewById<TextView>(R.id.chat_host_age).apply {
                    isSelected = true
                    setCompoundDrawables(male, null, null, null)
                }
            }else{
                itemView.findViewById<TextView>(R.id.chat_host_nick).apply {
                    isSelected = false
                }
                val female = activity.resources.getDrawable(com.tortenex.user.R.drawable.user_female_symbol)
                female.setBounds(0, 0, female.minimumWidth, female.minimumHeight)
                itemView.findViewById<TextView>(R.id.chat_host_age).apply {
                    isSelected = false
                    setCompoundDrawables(female, null, null, null)
                }
            }


            val context = itemView.context
            itemView.findViewById<ImageView>(R.id.chat_icon).apply {
                ImageLoader.loadImage(context, bean.chat_room_icon, this)
            }

            itemView.findViewById<ImageView>(R.id.chat_lable).apply {
                ImageLoader.load(context, bean.chat_label, this)
            }

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val dialog = LoadingDialog(v.context)
                    dialog.show()

                    // Because of the safe call, joinRoom is skipped when obtainChatService returns
                    // null.
                    val chatService = ChatServiceHolder.obtainChatService(activity.application, true)
                    chatService?.joinRoom(activity, bean.chat_room_id, object : ChatService.ChatCallback{
                        override fun onSuccess() {
                            dialog.dismiss()
                        }

                        // The error message is shown with the row's context, and then the dialog
                        // is closed.
                        override fun onError(msg: String) {
                            ToastUtil.showNotice(itemView.context, msg)
                            dialog.dismiss()
                        }

                    })
                }

            })
        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FollowViewHolder(
                LayoutInflater.from(group.context).inflate(R.layout.chatting_item_chat_follow_list, group, false)
        )
    }

    override fun getItemCount(): Int {
        return chatList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FollowViewHolder).bind(chatList[position])
    }

    /**
     * Keeps the caller's list itself, not a copy, so a later appendChatList adds into that same
     * list object.
     */
    fun setChatList(list: ArrayList<ChatListBean>){
        this.chatList = list
        notifyDataSetChanged()
    }

    fun appendChatList(list: ArrayList<ChatListBean>){
        // notifyDataSetChanged rebinds every row, not just the appended ones.
        chatList.addAll(list)
        notifyDataSetChanged()
    }

}
