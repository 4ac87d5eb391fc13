/*
 * Shows users as rows with an avatar, a nickname, level icons, an ID, age and gender, a role badge
 * and three status markers, and reports row taps to the UserClickListener with the clicked view
 * and the user. The RecyclerView callbacks forward to createHolder and bindHolder. Each bind sets
 * every view, including hiding the ones a user lacks, so a recycled row carries nothing over from
 * its previous user.
 */
package com.tortenex.chatting.ui.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.ui.listener.UserClickListener
import com.tortenex.common.helper.DensityUtil
import com.tortenex.common.helper.ImageLoader
import com.noober.background.drawable.DrawableCreator

class UserListAdapter(private var users: ArrayList<UserInfo>, private var listener: UserClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as UserHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_user_list, parent, false)
        return UserHolder(view)
    }

    fun bindHolder(holder: UserHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount(): Int {
        return users.size
    }

    inner class UserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: UserInfo) {
            ImageLoader.loadWithPlaceholder(itemView.context.applicationContext, bean.wealth_level.icon, itemView.findViewById(R.id.wealth_level_iv), R.drawable.common_charm_icon_placeholder_m)
            ImageLoader.loadWithPlaceholder(itemView.context.applicationContext, bean.charm_level.icon, itemView.findViewById(R.id.charm_level_iv), R.drawable.common_charm_icon_placeholder_m)
            itemView.findViewById<TextView>(R.id.user_id).setText("ID:" + bean.good_number)
            // A resource id of 0 removes the left drawable, so the badge icon shows only when
            // good_number_state is non-zero.
            itemView.findViewById<TextView>(R.id.user_id).setCompoundDrawablesWithIntrinsicBounds(if (bean.good_number_state == 0) 0 else R.drawable.chatting_room_icon_liang, 0, 0, 0)
            itemView.findViewById<TextView>(R.id.user_age).setText(bean.age.toString())

            // auth 0 hides the badge. A value of 1 gets the first label with one gradient pair,
            // and any other value gets the second label with the other pair.
            if (bean.auth != 0) {
                itemView.findViewById<TextView>(R.id.auth_tv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.auth_tv).text = if (bean.auth == 1) "管理" else "房主"
                // A new drawable is built on each bind, with 10dp corners and a 1dp white stroke
                // converted to pixels for this device, and its gradient is set at -180 degrees.
                itemView.findViewById<TextView>(R.id.auth_tv).background = DrawableCreator.Builder()
                        .setCornersRadius(DensityUtil.dpToPx(itemView.context, 10f))
                        .setStrokeWidth(DensityUtil.dpToPx(itemView.context, 1f))
                        .setStrokeColor(Color.parseColor("#ffffff"))
                        .setGradientColor(
                                Color.parseColor(if (bean.auth == 1) "#8BD0EB" else "#FF9E5E"),
                                Color.parseColor(if (bean.auth == 1) "#5692E3" else "#FF6161"))
                        .setGradientAngle(-180)
                        .build()
            } else {
                // Hiding the badge in this branch is needed because a recycled row may still show
                // a badge from an earlier user.
                itemView.findViewById<TextView>(R.id.auth_tv).visibility = View.GONE
            }

            // Only gender 1 gets the male background and icon, while 0 or any other value falls
            // through to the female ones.
            itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(if (bean.gender == 1) R.drawable.chatting_sex_man_bg else R.drawable.chatting_sex_women_bg)
            itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(if (bean.gender == 1) R.drawable.chatting_sex_man else R.drawable.chatting_sex_women, 0, 0, 0)
            // For status, speak and type alike, 0 hides the marker and any other value shows it.
            itemView.findViewById<TextView>(R.id.mic_status).visibility = if (bean.status == 0) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.user_status).visibility = if (bean.speak == 0) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.mic_online).visibility = if (bean.type == 0) View.GONE else View.VISIBLE

            ImageLoader.loadWithPlaceholder(itemView.context.applicationContext, bean.face, itemView.findViewById(R.id.user_icon))
            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
            itemView.setOnClickListener {
                listener.onUserClick(it, bean)
            }
        }

    }
}
