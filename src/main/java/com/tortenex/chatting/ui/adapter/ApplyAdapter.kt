/*
 * RecyclerView adapter for users waiting on an application, one row per UserInfo, with agree and
 * deny buttons. Agree passes 0 and deny passes 1 to ChatService.handleApply. On success the row's
 * user is removed from the backing list and every row is redrawn; on failure nothing changes. The
 * list stays empty until setItems supplies one.
 */
package com.tortenex.chatting.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.R
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.common.helper.ImageLoader

class ApplyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only factory and there is one view type.
        bindHolder(holder as ApplyViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(group, viewType)
    }

    /**
     * setItems keeps the caller's ArrayList without copying it, so removals after agree or deny
     * also change that caller's list.
     */
    private var items: ArrayList<UserInfo> = ArrayList()

    fun setItems(users: ArrayList<UserInfo>) {
        this.items = users
        notifyDataSetChanged()
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ApplyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_apply, parent, false)
        return ApplyViewHolder(view)
    }

    fun bindHolder(holder: ApplyViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: UserInfo, position: Int) {
            // Both level icons show a placeholder while loading; the avatar below gets none.
            ImageLoader.loadImage(itemView.context.applicationContext, bean.wealth_level.icon, itemView.findViewById(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)
            ImageLoader.loadImage(itemView.context.applicationContext, bean.charm_level.icon, itemView.findViewById(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)
            // For example, recharge_residue 120 shows as "账户余额：120钻".
            itemView.findViewById<TextView>(R.id.user_coin).text = "账户余额：" + bean.recharge_residue + "钻"
            ImageLoader.loadImage(itemView.context.applicationContext, bean.face, itemView.findViewById(R.id.user_icon))
            // A gender of 1 picks the man background and icon; any other value picks the women
            // ones.
            itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (bean.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
            itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (bean.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
            itemView.findViewById<TextView>(R.id.user_age).text = bean.age.toString()
            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname

            // Agree sends 0 to handleApply, and deny below sends 1.
            itemView.findViewById<TextView>(R.id.agree_btn).setOnClickListener { view ->
                ChatServiceHolder.getChatService().handleApply(view.context, 0, bean, object : ChatService.ApplyCallback {
                    override fun onSuccess() {
                        // Removes this row's user wherever it stands now, then redraws the whole
                        // list.
                        items.remove(bean)
                        notifyDataSetChanged()
                    }

                    override fun onFail(msg: String) {
                    }
                })
            }

            itemView.findViewById<TextView>(R.id.deny_btn).setOnClickListener { view ->
                ChatServiceHolder.getChatService().handleApply(view.context, 1, bean, object : ChatService.ApplyCallback {
                    override fun onSuccess() {
                        // remove(bean) drops the first element equal to bean, so the result does
                        // not depend on the row's bound position.
                        items.remove(bean)
                        notifyDataSetChanged()
                    }

                    // A failed deny, like a failed agree, shows nothing and leaves the row in
                    // place.
                    override fun onFail(msg: String) {
                    }
                })
            }
        }
    }
}
