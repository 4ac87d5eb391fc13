/*
 * Binds ranking entries to list rows. Each row shows a rank marker, avatar, nickname, total, an
 * age badge styled by gender, and charm and wealth level icons. The list passed in is kept by
 * reference, so a caller that changes that same list and then calls notifyDataSetChanged gets the
 * new rows. Rows at positions 0 to 2 show medal images instead of a number. Tapping a row opens
 * the user's home page through ARouter, and tapping either level icon opens LevelActivity.
 */
package com.tortenex.ntmu.ui.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortenex.common.helper.ImageLoader;
import com.tortenex.ntmu.R;
import com.tortenex.ntmu.bean.RankBean;
import com.tortenex.user.view.level.LevelActivity;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    /**
     * Used to inflate rows, load images, resolve drawables and start LevelActivity from the click
     * handlers.
     */
    private Context context;
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so it
     * must not change without the adapter being notified.
     */
    private List<RankBean> ranks;

    public RankAdapter(List<RankBean> ranks, Context context) {
        this.ranks = ranks;
        this.context = context;
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.main_item_rank
                , parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        // The bean is final so the click listeners created below can capture it.
        final RankBean bean = ranks.get(position);
        holder.rankNumber.setText(String.valueOf(position + 4));
        //第一行 排名 头像 姓名 年龄
        ImageLoader.Companion.loadImage(context, bean.getFace(), holder.avatar);
        //设置排行情况
        switch (position) {
            // Every branch sets the visibility of both the number and the medal. A recycled holder
            // may still carry the other state from the row it showed before.
            case 0:
                holder.numberIcon.setImageResource(R.drawable.rank_top1);
                holder.rankNumber.setVisibility(View.GONE);
                holder.numberIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.numberIcon.setImageResource(R.drawable.rank_top2);
                holder.rankNumber.setVisibility(View.GONE);
                holder.numberIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.numberIcon.setImageResource(R.drawable.rank_top3);
                holder.numberIcon.setVisibility(View.VISIBLE);
                holder.rankNumber.setVisibility(View.GONE);
                break;
            // Positions from 3 on show a one-based number. For example, position 3 displays "4",
            // and this replaces the text set at the top of the method.
            default:
                holder.rankNumber.setVisibility(View.VISIBLE);
                holder.numberIcon.setVisibility(View.GONE);
                holder.rankNumber.setText(String.valueOf(position + 1));
                break;
        }
        ImageLoader.Companion.loadAvatar(context, bean.getFace(), holder.avatar, R.drawable.common_avter_placeholder);
        //设置昵称
        holder.content.setText(bean.getNickname());
        //设置金额
        holder.total.setText(bean.getEarning_total());
        // The listener is replaced on each bind, so a recycled row always opens the page of the
        // bean it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is concatenated onto an empty string, so it is passed as a String extra
                // named "user_id" whatever its type.
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", "" + bean.getUser_id()).navigation();
            }
        });

        //设置年龄和性别
        holder.age.setText(String.valueOf(bean.getAge()));
        // Gender 1 gets the male symbol and background. Every other value, including 0 or any
        // unknown code, gets the female styling.
        if (bean.getGender() == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.user_male_symbol);
            // setCompoundDrawables draws a drawable within its own bounds. The bounds are
            // therefore set to its minimum size first; without them the symbol would not appear
            // beside the age.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.user_male_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.user_female_symbol);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.user_female_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        }
        //设置魅力和贡献
        if (bean.getCharm_level().getGrade() == 1) {
            ImageLoader.Companion.loadLevelIcon(context, bean.getCharm_level().getIcon(), holder.charmIcon, R.drawable.common_charm_icon_placeholder_m);
        } else if (bean.getCharm_level().getGrade() == 19) {
            ImageLoader.Companion.loadLevelIcon(context, bean.getCharm_level().getIcon(), holder.charmIcon, R.drawable.common_charm_icon_placeholder_m);
        } else {
            ImageLoader.Companion.loadLevelIcon(context, bean.getCharm_level().getIcon(), holder.charmIcon, R.drawable.common_charm_icon_placeholder_m);
        }
        if (bean.getWealth_level().getGrade() == 1) {
            ImageLoader.Companion.loadLevelIcon(context, bean.getWealth_level().getIcon(), holder.wealthIcon, R.drawable.common_charm_icon_placeholder_m);
        } else if (bean.getWealth_level().getGrade() == 19) {
            ImageLoader.Companion.loadLevelIcon(context, bean.getWealth_level().getIcon(), holder.wealthIcon, R.drawable.common_charm_icon_placeholder_m);
        } else {
            ImageLoader.Companion.loadLevelIcon(context, bean.getWealth_level().getIcon(), holder.wealthIcon, R.drawable.common_charm_icon_placeholder_m);
        }
        // Both level icons open the same level screen, whichever user the row shows.
        holder.charmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.start(context);
            }
        });
        holder.wealthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.start(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    /**
     * Caches the row's child views, so each inflated row runs its findViewById lookups once and
     * later binds reuse them.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView rankNumber;
        ImageView avatar;
        ImageView numberIcon;
        TextView content;
        TextView total;
        TextView age;
        ImageView charmIcon;
        ImageView wealthIcon;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankNumber = itemView.findViewById(R.id.tv_number);
            avatar = itemView.findViewById(R.id.tv_icon);
            numberIcon = itemView.findViewById(R.id.iv_number);
            content = itemView.findViewById(R.id.tv_content);
            age = itemView.findViewById(R.id.tv_age);
            total = itemView.findViewById(R.id.tv_total);
            charmIcon = itemView.findViewById(R.id.iv_meili);
            wealthIcon = itemView.findViewById(R.id.iv_gongxian);
        }
    }
}
