/*
 * Shows one ranking board: a header with the top three entries, a pull-to-refresh list of all
 * entries, and day, week and total tabs that pick the time range. The rank_type argument chooses
 * the board. Boards 0 and 1 fetch through getRankList with a request code from getRequestType, and
 * board 2 fetches a room ranking by room id and time range. Every successful load ends in
 * updateRankList, which refills the list the adapter reads, fills the header slots and notifies
 * the adapter. Tab taps, pull to refresh and the error retry all call loadRankData again.
 */
package com.tortenex.ntmu.ui.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortenex.common.helper.ImageLoader;
import com.tortenex.common.helper.LoadStateManager;
import com.tortenex.common.core.BaseFragment;
import com.tortenex.common.net.Callback;
import com.tortenex.common.view.xrecyclerview.XRecyclerView;
import com.tortenex.ntmu.R;
import com.tortenex.ntmu.bean.RankBean;
import com.tortenex.ntmu.bean.RoomRankBean;
import com.tortenex.ntmu.net.NetService;
import com.tortenex.ntmu.ui.main.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankListFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Reads rankList, so every entry, including the top three shown in the header, also appears as
     * a list row.
     */
    private RankAdapter adapter;
    //显示用户数据
    private ImageView avatarOne;
    private TextView nameOne;
    private TextView contentOne;
    //第二用户
    private ImageView avatarTwo;
    private TextView nameTwo;
    private TextView contentTwo;
    //第三用户
    private ImageView avatarThree;
    private TextView nameThree;
    private TextView contentThree;
    //日榜
    private TextView dayTab;
    //周榜
    private TextView weekTab;
    //总榜
    private TextView allTab;
    //日榜线
    private TextView dayLine;
    //周榜线
    private TextView weekLine;
    //总榜线
    private TextView allLine;

    /**
     * 0 and 1 are the two hall boards and 2 is the room board. It selects both the request path
     * and the header background.
     */
    private int rankType;
    /**
     * 0 for day, 1 for week and 2 for total, as set by onClick. It starts at 0 to match the day
     * tab selected in initViews.
     */
    private int timeRange;
    /**
     * Shared with the adapter by reference. It must be changed in place and never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<RankBean> rankList = new ArrayList<RankBean>();
    /**
     * Read from the room_id argument. newInstance does not put it, so it is null unless the caller
     * adds it to the arguments.
     */
    private String roomId;
    //显示各个数据的布局
    LinearLayout rootLayout;
    private LinearLayout twoLayout;
    private LinearLayout threeLayout;
    private LinearLayout oneLayout;


    private LoadStateManager loadingHelper;
    private XRecyclerView recyclerView;


    public static RankListFragment newInstance(int rankType) {
        // Stores the board kind in the arguments, where initViews reads it back.
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_rank_list;
    }

    @Override
    public void initViews(View rootView) {
        //显示排行榜
        rankType = getArguments().getInt("rank_type");
        roomId = getArguments().getString("room_id");
        // Inflated with no parent, so the XML root's layout params are dropped. The next line sets
        // them to full width and wrapped height.
        View headerView = LayoutInflater.from(getHostContext()).inflate(R.layout.main_rank_list_head,
                null, false);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //初始化列表适配器
        adapter = new RankAdapter(rankList, getHostContext());
        rootLayout = headerView.findViewById(R.id.root_ll);
        oneLayout = headerView.findViewById(R.id.ll__rank_one);
        avatarOne = headerView.findViewById(R.id.iv_avter_one);
        nameOne = headerView.findViewById(R.id.tv_name_one);
        contentOne = headerView.findViewById(R.id.tv_content_one);

        twoLayout = headerView.findViewById(R.id.ll__rank_two);

        avatarTwo = headerView.findViewById(R.id.iv_avter_two);
        nameTwo = headerView.findViewById(R.id.tv_name_two);
        contentTwo = headerView.findViewById(R.id.tv_content_two);

        threeLayout = headerView.findViewById(R.id.ll__rank_three);

        avatarThree = headerView.findViewById(R.id.iv_avter_three);
        nameThree = headerView.findViewById(R.id.tv_name_three);
        contentThree = headerView.findViewById(R.id.tv_content_three);
        //日周总数据
        dayTab = rootView.findViewById(R.id.tv_rank_day);
        // The tabs and their underlines live in the fragment's own layout, not in the header.
        weekTab = rootView.findViewById(R.id.tv_rank_week);
        allTab = rootView.findViewById(R.id.tv_rank_all);
        //线
        dayLine = rootView.findViewById(R.id.tv_rank_day_line);
        weekLine = rootView.findViewById(R.id.tv_rank_week_line);
        allLine = rootView.findViewById(R.id.tv_rank_all_line);
        //日周总的点击
        dayTab.setOnClickListener(this);
        weekTab.setOnClickListener(this);
        allTab.setOnClickListener(this);

        recyclerView = rootView.findViewById(R.id.rv_rank_list);
        // Pull to refresh stays on and reloads the board. Loading more is turned off, so
        // onLoadMore is not expected to fire.
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        // The header is added before the adapter is set, so it sits above the first row.
        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        //初始化日周总数据线条
        dayTab.setSelected(true);
        // Only the day tab starts selected, with only its underline shown, matching timeRange's
        // default of 0.
        weekTab.setSelected(false);
        allTab.setSelected(false);

        dayLine.setVisibility(View.VISIBLE);
        weekLine.setVisibility(View.GONE);
        allLine.setVisibility(View.GONE);

        loadingHelper = new LoadStateManager();
        loadingHelper.register(recyclerView);
        // Board 1 gets the yellow header background; boards 0 and 2 get the orange one.
        if (rankType == 1) {
            rootLayout.setBackgroundResource(R.drawable.main_bg_room_rank_yellow);
        } else {
            rootLayout.setBackgroundResource(R.drawable.main_bg_room_rank_orange);
        }
        loadRankData();
        loadingHelper.showState(503);
    }

    //根据不同的时间获取不同type,再去加载数据
    public int getRequestType() {
        // Maps board and time range to the request code for getRankList. For example, board 1 on
        // the week tab returns 3, and board 0 on the day tab returns 4. Any other combination
        // returns 0, but loadRankData does not call this for board 2.
        if (rankType == 0) {
            //大厅贡献榜
            if (timeRange == 0) {
                return 4;
            }
            if (timeRange == 1) {
                return 1;
            }
            if (timeRange == 2) {
                return 0;
            }
        }
        if (rankType == 1) {
            if (timeRange == 0) {
                return 5;
            }
            //大厅魅力榜
            if (timeRange == 1) {
                return 3;
            }
            if (timeRange == 2) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Each case sets timeRange, selects only the tapped tab, shows only its underline and
        // reloads, so after any tap exactly one tab and one line are active.
        switch (v.getId()) {
            case R.id.tv_rank_week:
                timeRange = 1;
                weekTab.setSelected(true);
                allTab.setSelected(false);
                dayTab.setSelected(false);

                weekLine.setVisibility(View.VISIBLE);
                allLine.setVisibility(View.GONE);
                dayLine.setVisibility(View.GONE);
                loadRankData();
                break;
            case R.id.tv_rank_all:
                timeRange = 2;
                weekTab.setSelected(false);
                allTab.setSelected(true);
                dayTab.setSelected(false);

                weekLine.setVisibility(View.GONE);
                allLine.setVisibility(View.VISIBLE);
                dayLine.setVisibility(View.GONE);
                loadRankData();
                break;
            case R.id.tv_rank_day:
                timeRange = 0;
                weekTab.setSelected(false);
                allTab.setSelected(false);
                dayTab.setSelected(true);

                weekLine.setVisibility(View.GONE);
                allLine.setVisibility(View.GONE);
                dayLine.setVisibility(View.VISIBLE);
                loadRankData();
                break;
        }
    }

    //把数据更新到排行榜显示的item上
    private void updateRankList(final List<RankBean> data) {
        //房间排行不显示总榜
        if (rankType == 2) {
            // For the room board the total tab is hidden once data has loaded; nothing here shows
            // it again.
            allTab.setVisibility(View.GONE);
        }
        // All three header slots are hidden before refilling, so a shorter result does not leave
        // slots from the last load showing. With two entries, for example, slot three stays
        // hidden.
        rankList.clear();
        oneLayout.setVisibility(View.GONE);
        twoLayout.setVisibility(View.GONE);
        threeLayout.setVisibility(View.GONE);
        // Refilled in place because the adapter holds this same list object.
        rankList.addAll(data);
        // With no entries, every slot stays hidden, the list is empty and state 501 is shown
        // through loadingHelper.
        if (data.size() >= 1) {
            oneLayout.setVisibility(View.VISIBLE);
            final RankBean bean = data.get(0);
            ImageLoader.Companion.loadAvatar(getHostContext(), bean.getFace(), avatarOne, R.drawable.common_avter_placeholder);
            nameOne.setText(bean.getNickname());
            //设置贡献
                        // Drops the first four characters, so a ten-character total shows its last six. A
            // total shorter than four characters throws here, while the rows show the full string.
            contentOne.setText(bean.getEarning_total().substring(4));
            oneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/userhomepage").withString("user_id", "" + bean.getUser_id()).navigation();
                }
            });
        } else {
            //显示无数据
            loadingHelper.showState(501);
        }
        if (data.size() >= 2) {
            twoLayout.setVisibility(View.VISIBLE);
            final RankBean beanTwo = data.get(1);
            ImageLoader.Companion.loadAvatar(getHostContext(), beanTwo.getFace(), avatarTwo, R.drawable.common_avter_placeholder);
            nameTwo.setText(beanTwo.getNickname());
            contentTwo.setText(beanTwo.getEarning_total().substring(4));
            // Each load sets a new listener that captures this slot's bean, replacing the one from
            // the previous load.
            twoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/userhomepage").withString("user_id", "" + beanTwo.getUser_id()).navigation();
                }
            });
        }
        if (data.size() >= 3) {
            threeLayout.setVisibility(View.VISIBLE);
            final RankBean beanThree = data.get(2);
            ImageLoader.Companion.loadAvatar(getHostContext(), beanThree.getFace(), avatarThree, R.drawable.common_avter_placeholder);
            nameThree.setText(beanThree.getNickname());
            contentThree.setText(beanThree.getEarning_total().substring(4));
            threeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/user/userhomepage").withString("user_id", "" + beanThree.getUser_id()).navigation();
                }
            });
        }
        //列表刷新数据
        adapter.notifyDataSetChanged();
    }

    //加载排行榜数据
    private void loadRankData() {
        // Boards 0 and 1 share the hall request, keyed by getRequestType. Board 2 takes the room
        // request, keyed by roomId and the raw timeRange.
        if (rankType != 2) {
            NetService.Companion.getInstance(getHostContext()).getRankList(getRequestType(), new Callback<List<RankBean>>() {
                @Override
                public void onSuccess(int code, List<RankBean> bean, int state) {
                    loadingHelper.showState(0);
                    // refreshComplete is called on both success and error, so the pull-to-refresh
                    // indicator stops whichever way the request ends.
                    recyclerView.refreshComplete();
                    updateRankList(bean);
                }

                @Override
                public void onError(String msg, Throwable e, int code) {
                    recyclerView.refreshComplete();
                    // On failure the hall path shows an error state whose click retries the load
                    // with the current tab.
                    loadingHelper.showErrorWithListener(code, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRankData();
                        }
                    });
                }

                @Override
                public boolean isAlive() {
                    // Reports the fragment's attachment state to the network layer through the
                    // callback.
                    return isAttached();
                }
            });
        } else {
            //房间排行榜
            NetService.Companion.getInstance(getHostContext()).getRoomRankList(roomId,timeRange, new Callback<RoomRankBean>() {
                @Override
                public void onSuccess(int code, RoomRankBean bean, int state) {
                    loadingHelper.showState(0);
                    recyclerView.refreshComplete();
                    updateRankList(bean.getList());
                }

                @Override
                public void onError(String msg, Throwable e, int code) {
                    // On error the room path shows state 1000 and sets no retry listener.
                    loadingHelper.showState(1000);
                    recyclerView.refreshComplete();
                }

                @Override
                public boolean isAlive() {
                    return isAttached();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadRankData();
    }

    @Override
    public void onLoadMore() {
        // If it fires, it reloads the whole board instead of appending to it.
        loadRankData();

    }
}
