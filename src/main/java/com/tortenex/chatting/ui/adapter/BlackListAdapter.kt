/*
 * Lists blacklisted users from the ArrayList given at construction, one row per UserInfo. Each
 * row's delete button sends the user's user_id to NetService.blackRemove. On success that user is
 * removed from the list and all rows redraw; on error the server's message is shown as a toast.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.net.NetService
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.helper.ImageLoader
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback

/**
 * The list is kept by reference, so delete removals also change the caller's list.
 */
class BlackListAdapter(private var items: ArrayList<UserInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BlackListViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(group, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BlackListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_black_list, parent, false)
        return BlackListViewHolder(view)
    }

    fun bindHolder(holder: BlackListViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class BlackListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: UserInfo) {
            // The ID label shows good_number, while removal below sends user_id.
            itemView.findViewById<TextView>(R.id.user_id).text = "ID:" + bean.good_number
            itemView.findViewById<TextView>(R.id.user_age).text = bean.age.toString()
            itemView.findViewById<TextView>(R.id.user_sign).text = bean.signature
            itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (bean.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
            // Each grade is set as the image's drawable level, so which picture appears depends on
            // the level ranges of the drawable in the layout.
            itemView.findViewById<ImageView>(R.id.iv_gongxian).setImageLevel(bean.wealth_level.grade)
            itemView.findViewById<ImageView>(R.id.iv_meili).setImageLevel(bean.charm_level.grade)
            itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (bean.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
            ImageLoader.loadImage(itemView.context.applicationContext, bean.face, itemView.findViewById(R.id.user_icon))
            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
            // The listener is reattached on every bind, so the delete button always acts on the
            // user currently shown in the row.
            itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener { view ->
                NetService.getInstance(view.context).blackRemove(bean.user_id.toString(), object : Callback<BaseBean>() {
                    override fun isAlive(): Boolean {
                        // This callback is always treated as alive, unlike the activity's
                        // callbacks, which follow isCreated().
                        return true
                    }

                    override fun onSuccess(code: Int, result: BaseBean, state: Int) {
                        items.remove(bean)
                        // The row goes only after the server confirms; on error the user stays
                        // listed.
                        notifyDataSetChanged()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        // The toast uses the clicked view's context.
                        ToastUtil.showNotice(view.context, msg)
                    }
                })
            }
        }
    }
}
