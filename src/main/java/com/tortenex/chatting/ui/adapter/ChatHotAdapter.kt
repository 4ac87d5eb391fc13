/*
 * Shows chat rooms in a RecyclerView, one row per ChatListBean, and joins a room when its row is
 * tapped. The rooms are held in chatList. setChatList swaps in a new list and appendChatList
 * extends it, and both redraw every row. onBindViewHolder hands the bean at each position to
 * HotViewHolder.bind. bind fills the name, host, count, age and images, shows the label image only
 * when a label is present, and sets a click listener that opens a cancelable LoadingDialog while
 * joinRoom runs.
 */
package com.tortenex.chatting.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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
import com.tortenex.common.view.SquareImageView

/**
 * The activity provides the resources for the gender drawables, and it is passed to the chat
 * service calls.
 */
class ChatHotAdapter(private val activity: Activity): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list is empty until it is set, so the RecyclerView shows no rows at first.
     */
    private var chatList: MutableList<ChatListBean> = ArrayList()

    inner class HotViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        // Every view is looked up again on each bind. Each branch below sets both of its states,
        // because a recycled holder still carries the previous room's settings.
        fun bind(bean: ChatListBean){
            itemView.findViewById<TextView>(R.id.chat_name).apply {
                text = bean.chat_room_name
            }
            itemView.findViewById<TextView>(R.id.chat_host_nick).apply {
                text = bean.chat_host_nick
            }

            itemView.findViewById<TextView>(R.id.online_num).apply {
                // Shows the bare count with no suffix. For example, 12 is shown as "12".
                text = bean.chat_online_num.toString()
            }

            itemView.findViewById<TextView>(R.id.chat_host_age).apply {
                text = bean.chat_host_age
            }

            // A gender value of 1 selects the male symbol and marks nick and age as selected.
            // Every other value gets the female symbol with selection cleared. The bounds come
            // from the drawable's minimum size, since setCompoundDrawables needs bounds to draw.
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
            itemView.findViewById<SquareImageView>(R.id.chat_icon).apply {
                ImageLoader.loadImage(context, bean.chat_room_icon, this)
            }

            // A null or empty label hides the image view, so nothing is loaded. A recycled row
            // that showed a label before is hidden again here.
            if (!TextUtils.isEmpty(bean.chat_label)){
                itemView.findViewById<ImageView>(R.id.chat_lable).apply {
                    visibility = View.VISIBLE
                    ImageLoader.load(context, bean.chat_label, this)
                }
            }else{
                itemView.findViewById<ImageView>(R.id.chat_lable).apply {
                    visibility = View.GONE
                }
            }

            // Zero hides the lock badge, and any non-zero value shows it.
            if (bean.locked == 0){
                itemView.findViewById<TextView>(R.id.room_locked).visibility = View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.room_locked).visibility = View.VISIBLE
            }

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    val dialog = LoadingDialog(v.context)
                    dialog.show()
                    // Unlike the follow list, this dialog can be dismissed with back while the
                    // join is still pending.
                    dialog.setCancelable(true)

                    // When no service is returned, the safe call skips joinRoom.
                    val chatService = ChatServiceHolder.obtainChatService(activity.application, true)
                    chatService?.joinRoom(activity, bean.chat_room_id, object : ChatService.ChatCallback{
                        override fun onSuccess() {
                            dialog.dismiss()
                        }

                        // On failure, the message is shown as a notice and the dialog is closed.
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
        return HotViewHolder(
                LayoutInflater.from(group.context).inflate(R.layout.chatting_item_chat_hot_list, group, false)
        )
    }

    override fun getItemCount(): Int {
        return chatList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as HotViewHolder).bind(chatList[position])
    }

    /**
     * Stores the passed list itself, so appendChatList later writes into the caller's list too.
     */
    fun setChatList(list: MutableList<ChatListBean>){
        this.chatList = list
        notifyDataSetChanged()
    }

    /**
     * Any List is accepted here, and its items are copied into chatList in order. After that,
     * every row is rebound.
     */
    fun appendChatList(list: List<ChatListBean>){
        chatList.addAll(list)
        notifyDataSetChanged()
    }


}
