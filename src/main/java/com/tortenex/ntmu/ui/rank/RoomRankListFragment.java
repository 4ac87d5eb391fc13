/*
 * Shows one room ranking list for a single rankType and lets the user switch between day, week and
 * all periods. newInstance stores the rank type and room id as arguments, and initViews reads them
 * back, builds the list and starts the first load. Each period tab, and each refresh, calls
 * loadRankList. That method maps rankType and periodIndex to a query type through getQueryType and
 * hands the result to RankListAdapter. LoadStateManager shows a state code over the list according
 * to the outcome of the request.
 */
package com.tortenex.ntmu.ui.rank;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.tortenex.common.core.BaseFragment;
import com.tortenex.common.helper.LoadStateManager;
import com.tortenex.common.net.Callback;
import com.tortenex.common.view.xrecyclerview.XRecyclerView;
import com.tortenex.ntmu.R;
import com.tortenex.ntmu.bean.RoomRankBean;
import com.tortenex.ntmu.net.NetService;

public class RoomRankListFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private TextView tvWeek;
    private TextView tvDay;
    private TextView tvAll;

    private XRecyclerView recyclerView;

    private LoadStateManager stateHelper;

    /**
     * initViews reads both arguments back, so create this fragment through this method.
     */
    public static RoomRankListFragment newInstance(int rankType, String roomId) {

        RoomRankListFragment fragment = new RoomRankListFragment();
        Bundle args = new Bundle();
        args.putInt("rank_type", rankType);
        args.putString("room_id", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    private Context context;
    private RankListAdapter rankAdapter;
    private TextView tvTotal;
    private int rankType;
    private String roomId;


    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_room_rank_list;
    }

    @Override
    public void initViews(View contentView) {

        context = getContext();
        rankType = getArguments().getInt("rank_type");
        roomId = getArguments().getString("room_id");
        rankAdapter = new RankListAdapter(context);
        tvTotal = contentView.findViewById(R.id.tv_total);
        tvDay = contentView.findViewById(R.id.tv_rank_day);
        tvWeek = contentView.findViewById(R.id.tv_rank_week);
        tvAll = contentView.findViewById(R.id.tv_rank_all);
        tvDay.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        recyclerView = contentView.findViewById(R.id.rv_rank_list);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(rankAdapter);
        // The day tab starts selected, which matches periodIndex's default of 0.
        tvDay.setSelected(true);
        tvWeek.setSelected(false);
        tvAll.setSelected(false);

        stateHelper = new LoadStateManager();
        stateHelper.register(recyclerView);
        // Starts the request and then shows state 503. The callback sets state 0 on success,
        // switches to 501 for an empty list, and sets 1000 on error.
        loadRankList();
        stateHelper.showState(503);


    }

    /**
     * Selected period: 0 is day, 1 is week and 2 is all. onClick sets it before each reload.
     */
    private int periodIndex;

    // Maps the list type and the selected period (day, week, all) to the server's query type
    public int getQueryType() {
        if (rankType == 0) {
            if (periodIndex == 0) {
                return 2;
            } else if (periodIndex == 1) {
                return 1;
            } else if (periodIndex == 2) {
                return 0;
            }
        }
        if (rankType == 1) {
            if (periodIndex == 0) {
                return 5;
            } else if (periodIndex == 1) {
                return 4;
            } else if (periodIndex == 2) {
                return 3;
            }
        }
        return 0;

    }

    @Override
    public void onClick(View v) {

        // The three ids are different, so at most one of the separate if blocks below runs.
        final int id = v.getId();
        if (id == R.id.tv_rank_week) {

            periodIndex = 1;
            tvWeek.setSelected(true);
            tvAll.setSelected(false);
            tvDay.setSelected(false);
            loadRankList();

        }

        if (id == R.id.tv_rank_all) {

            periodIndex = 2;
            tvWeek.setSelected(false);
            tvAll.setSelected(true);
            tvDay.setSelected(false);

            loadRankList();

        }

        if (id == R.id.tv_rank_day) {
            periodIndex = 0;
            tvWeek.setSelected(false);
            tvAll.setSelected(false);
            tvDay.setSelected(true);

            loadRankList();

        }
    }

    /**
     * Every load refetches the whole list for the current period and replaces the adapter contents
     * rather than appending to them.
     */
    private void loadRankList() {
        NetService.Companion.getInstance(context).getRoomRankList(roomId, getQueryType(), new Callback<RoomRankBean>() {
            @Override
            public void onSuccess(int code, RoomRankBean response, int state) {

                // State 0 is set first, so a later empty result can replace it with 501.
                stateHelper.showState(0);

                // rankType 1 gets a contribution-total label, and any other rankType gets a
                // charm-total label.
                if (rankType == 1) {
                    tvTotal.setText("贡献总值：" + response.getTotal());
                } else {
                    tvTotal.setText("魅力总值：" + response.getTotal());
                }
                // An empty list shows the empty state and returns early.
                if (response.getList().size() <= 0) {
                    stateHelper.showState(501);
                    // The pull-refresh is ended and the empty list is still passed on, so rows
                    // from the previous period are cleared.
                    recyclerView.refreshComplete();
                    rankAdapter.setRankList(response.getList());
                    return;
                }
                recyclerView.refreshComplete();
                rankAdapter.setRankList(response.getList());

            }

            @Override
            public boolean isAlive() {
                return isAttached();
            }

            @Override
            public void onError(String msg, Throwable throwable, int code) {

                stateHelper.showState(1000);
                recyclerView.refreshComplete();

            }
        });
    }

    @Override
    public void onRefresh() {
        loadRankList();
    }

    @Override
    public void onLoadMore() {
        // Loading more is turned off in initViews, and this callback reloads the same list rather
        // than fetching a next page.
        loadRankList();
    }
}
