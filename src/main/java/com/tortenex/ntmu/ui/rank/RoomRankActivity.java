/*
 * A room ranking screen with two pages of RoomRankListFragment for the same room. The page for
 * rankType 1 comes first and the page for rankType 0 comes second. The room id comes from the
 * "room_id" intent extra, and the activity passes it to both fragments.
 */
package com.tortenex.ntmu.ui.rank;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortenex.common.core.BaseActivity;
import com.tortenex.ntmu.R;
import com.tortenex.user.widget.DeltaIndicator;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/roomrank")
public class RoomRankActivity extends BaseActivity {

    private ViewPager viewPager;

    DeltaIndicator tabLayout;
    private List<Fragment> fragments = new ArrayList<>();
    @Autowired(name = "room_id")
    public String roomId;

    @Override
    public void initData() {
        setSystemBarStyle(false, false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomRankActivity.this.finish();
            }
        });
        // Reads the room id directly from the intent, whether or not injection has already filled
        // the field.
        roomId = getIntent().getStringExtra("room_id");
        // The indicator's id comes from a different package's R class than the other views.
        tabLayout = findViewById(com.mua.live.R.id.tab_layout);
        viewPager = findViewById(R.id.vp_rank);
        // The order of this list sets the page order. Index 0 is rankType 1 and index 1 is
        // rankType 0.
        fragments.add(RoomRankListFragment.newInstance(1, roomId));
        fragments.add(RoomRankListFragment.newInstance(0, roomId));
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // The pager needs its adapter before it is attached to the indicator.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rank_activity_room;
    }

    /**
     * Serves pages straight from the activity's fragments list, so the page count equals that
     * list's size.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Every page title is an empty string.
            return "";
        }
    }
}
