/*
 * Fills a RecyclerView with one row per UserInfo from the caller's list, showing avatar, nickname,
 * ID, age with a gender badge, two level icons and an action label. The list is held by reference,
 * not copied, so the adapter shows whatever the owner changes in it once the adapter is notified.
 * ManagerViewHolder looks up each row's views once, and onBindViewHolder refills them for each
 * position. Tapping the action label passes that user's ID as a string to the listener registered
 * through setListener.
 */
package com.tortenex.chatting.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenex.chatting.R;
import com.tortenex.chatting.bean.UserInfo;
import com.tortenex.common.helper.ImageLoader;

import java.util.List;

public class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ManagerViewHolder> {
    private Context context;
    private List<UserInfo> users;
    /**
     * Stays null until setListener is called, and every click checks it, so taps before
     * registration are ignored.
     */
    OnSettingClickListener listener;

    public ManagerAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
    }

    @NonNull
    @Override
    public ManagerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ManagerViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_add_manager, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ManagerViewHolder holder, int position) {
        // The ID gets a text prefix, so user_id 1024 is shown as "ID:1024".
        holder.userId.setText("ID:" + users.get(position).getUser_id());
        holder.userAge.setText(String.valueOf(users.get(position).getAge()));
        // The grade becomes the image level, and the drawable set on the view decides which
        // picture each level shows.
        holder.wealthIcon.setImageLevel(users.get(position).getWealth_level().getGrade());
        holder.charmIcon.setImageLevel(users.get(position).getCharm_level().getGrade());
        // Only gender 1 gets the man icon and background; every other value, including 0 or an
        // unexpected code, falls through to the women variants.
        if (users.get(position).getGender() == 1) {
            Drawable genderIcon = context.getResources().getDrawable(R.drawable.chatting_sex_man);
            // setCompoundDrawables draws the drawable at its current bounds, unlike
            // setCompoundDrawablesWithIntrinsicBounds, so the bounds are set to the minimum size
            // first.
            genderIcon.setBounds(0, 0, genderIcon.getMinimumWidth(), genderIcon.getMinimumHeight());//必须设置图片大小，否则不显示
            holder.userAge.setBackgroundResource(R.drawable.chatting_sex_man_bg);
            holder.userAge.setCompoundDrawables(genderIcon, null, null, null);
        } else {
            Drawable genderIcon = context.getResources().getDrawable(R.drawable.chatting_sex_women);
            genderIcon.setBounds(0, 0, genderIcon.getMinimumWidth(), genderIcon.getMinimumHeight());//必须设置图片大小，否则不显示
            holder.userAge.setBackgroundResource(R.drawable.chatting_sex_women_bg);
            holder.userAge.setCompoundDrawables(genderIcon, null, null, null);
        }
        // Role 0 shows "设置" and any other role shows "解除". The click handler does not pass the
        // role, so the listener must decide the action itself.
        if (users.get(position).getUser_role() == 0) {
            holder.settingView.setText("设置");
        } else {
            holder.settingView.setText("解除");
        }
        ImageLoader.Companion.loadWithPlaceholder(context, users.get(position).getFace(), holder.userIcon, R.drawable.common_default);
        holder.userNick.setText(users.get(position).getNickname());
        // A new handler replaces the old one on every bind, so a recycled row never keeps the
        // handler of the user it showed before.
        holder.settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingClick(String.valueOf(users.get(position).getUser_id()));
                }
            }
        });
    }

    public void setListener(OnSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Caches the row's views so findViewById runs only when a row is created, not on each bind.
     */
    class ManagerViewHolder extends RecyclerView.ViewHolder {
        TextView settingView, userId, userAge, userNick;
        ImageView userIcon, wealthIcon, charmIcon;

        public ManagerViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userNick = itemView.findViewById(R.id.user_nick);
            userAge = itemView.findViewById(R.id.user_age);
            userId = itemView.findViewById(R.id.user_id);
            settingView = itemView.findViewById(R.id.tv_setting);
            wealthIcon = itemView.findViewById(R.id.iv_gongxian);
            charmIcon = itemView.findViewById(R.id.iv_meili);
        }
    }

    /**
     * Receives the user_id converted with String.valueOf, not the numeric value.
     */
    public interface OnSettingClickListener {
        void onSettingClick(String userId);
    }
}
