/*
 * Shows ranked users in a RecyclerView, with a medal-style layout for the first three places and a
 * numbered layout for all later places. getItemViewType picks the layout by position,
 * onCreateViewHolder inflates it, and onBindViewHolder sends each holder to the matching bind
 * method by its class. Both bind methods read the same RankBean fields: earnings, name, avatar,
 * age with a gender badge, and charm and wealth grades. Tapping a row routes to the user's home
 * page, and tapping a grade icon opens LevelActivity. The row data lives in a list owned by the
 * adapter, which setRankList replaces as a whole.
 */
package com.tortenex.ntmu.ui.rank;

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

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setRankList is first called.
     */
    private List<RankBean> rankList = new ArrayList<>();
    private Context context;

    public RankListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not reach the adapter. An empty list clears every row. notifyDataSetChanged rebinds
     * everything because no finer change is computed.
     */
    public void setRankList(List<RankBean> rankList) {
        this.rankList.clear();
        this.rankList.addAll(rankList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 comes from getItemViewType for positions 0 to 2, and every other type gets the
        // regular row layout.
        if (viewType == 1) {
            return new TopThreeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_rank_top_three, parent, false));
        } else {
            return new RankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_room_rank, parent, false));
        }
    }

    /**
     * Only called for positions 0 to 2, so the three branches below cover every case. The text is
     * cleared so that only the rank icon set as the background shows.
     */
    private void bindTopRank(TopThreeViewHolder holder, final int position) {


        if (position == 0) {
            holder.position.setText("");
            holder.position.setBackgroundResource(R.drawable.icon_family_rank_one);
        } else if (position == 1) {
            holder.position.setText("");
            holder.position.setBackgroundResource(R.drawable.icon_family_rank_two);
        } else if (position == 2) {
            holder.position.setText("");
            holder.position.setBackgroundResource(R.drawable.icon_family_rank_three);
        }
        holder.content.setText(rankList.get(position).getEarning_total());
        holder.name.setText(rankList.get(position).getNickname());
        ImageLoader.Companion.loadAvatar(context, rankList.get(position).getFace(), holder.avatar);

        holder.age.setText(String.valueOf(rankList.get(position).getAge()));

        // Only gender 1 gets the male badge, and any other value, including 0, gets the female
        // badge.
        if (rankList.get(position).getGender() == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.user_male_symbol);
            // setCompoundDrawables draws a drawable only within the bounds it already has, so the
            // bounds are set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.user_male_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.user_female_symbol);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.user_female_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        }

        // The listener keeps the position it was bound with and looks up that row's user id when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", String.valueOf(rankList.get(position).getUser_id())).navigation();
            }
        });

        // setImageLevel sets the level of the ImageView's drawable to the grade, so the drawable
        // can show a different image for each grade.
        holder.charmLevel.setImageLevel(rankList.get(position).getCharm_level().getGrade());
        holder.wealthLevel.setImageLevel(rankList.get(position).getWealth_level().getGrade());
        holder.charmLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.start(context);
            }
        });
        holder.wealthLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.start(context);
            }
        });

    }

    /**
     * Used for positions 3 and up. The rank is shown as 1-based text, so position 3 shows "4", and
     * the background is cleared so that only the number shows.
     */
    private void bindRegularRank(RankViewHolder holder, final int position) {

        holder.position.setBackground(null);
        holder.position.setText(String.valueOf(position + 1));
        holder.content.setText(rankList.get(position).getEarning_total());
        holder.name.setText(rankList.get(position).getNickname());
        ImageLoader.Companion.loadAvatar(context, rankList.get(position).getFace(), holder.avatar);
        holder.age.setText(String.valueOf(rankList.get(position).getAge()));

        if (rankList.get(position).getGender() == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.user_male_symbol);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.user_male_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.user_female_symbol);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.user_female_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/user/userhomepage").withString("user_id", String.valueOf(rankList.get(position).getUser_id())).navigation();
            }
        });

        holder.charmLevel.setImageLevel(rankList.get(position).getCharm_level().getGrade());
        holder.wealthLevel.setImageLevel(rankList.get(position).getWealth_level().getGrade());
        holder.charmLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.start(context);

            }
        });
        holder.wealthLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.start(context);
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by view type. Any holder that is not a
        // RankViewHolder is treated as a top-three holder.
        if (holder instanceof RankViewHolder) {
            bindRegularRank((RankViewHolder) holder, position);
        } else {
            bindTopRank((TopThreeViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    // The first three places use the top-three layout
    @Override
    public int getItemViewType(int position) {
        if (position <= 2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Looks up its views by id once when it is created. Both holder classes use the same view ids,
     * even though their layouts differ.
     */
    class TopThreeViewHolder extends RecyclerView.ViewHolder {
        TextView position;
        ImageView avatar;
        TextView content;
        TextView name;
        TextView age;
        ImageView charmLevel;
        ImageView wealthLevel;

        public TopThreeViewHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.iv_position);
            avatar = itemView.findViewById(R.id.iv_avter);
            content = itemView.findViewById(R.id.tv_content);
            name = itemView.findViewById(R.id.tv_name);
            age = itemView.findViewById(R.id.tv_age);
            charmLevel = itemView.findViewById(R.id.iv_meili);
            wealthLevel = itemView.findViewById(R.id.iv_gongxian);
        }
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView position;
        ImageView avatar;
        TextView content;
        TextView name;
        TextView age;
        ImageView charmLevel;
        ImageView wealthLevel;

        public RankViewHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.iv_position);
            avatar = itemView.findViewById(R.id.iv_avter);
            content = itemView.findViewById(R.id.tv_content);
            name = itemView.findViewById(R.id.tv_name);
            age = itemView.findViewById(R.id.tv_age);
            charmLevel = itemView.findViewById(R.id.iv_meili);
            wealthLevel = itemView.findViewById(R.id.iv_gongxian);
        }
    }
}
