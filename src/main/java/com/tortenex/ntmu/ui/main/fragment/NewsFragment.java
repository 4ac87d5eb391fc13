/*
 * Hosts a three-page message area of conversations, followed users and fans, with a tab indicator
 * bound to the pager. The child fragments are built in initViews and stored in one list that the
 * pager adapter reads, so their order must match the titles array. Switching to the follow or fans
 * page refreshes that page. The ignore button marks all messages read and then announces the
 * change over EventBus.
 */
package com.tortenex.ntmu.ui.main.fragment;

import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortenex.common.bean.event.C2CMsgBean;
import com.tortenex.common.core.BaseFragment;
import com.tortenex.common.core.im.IMManager;
import com.tortenex.ntmu.R;
import com.tortenex.user.view.conversation.ConversationFragment;
import com.tortenex.user.view.news.FriendFragment;
import com.tortenex.user.widget.DeltaIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsFragment extends BaseFragment implements ConversationFragment.Listener {

    private ViewPager viewPager;
    private DeltaIndicator tabIndicator;
    /**
     * A fragment's position in this list is its page index: 0 is conversations, 1 is follow and 2
     * is fans, matching titles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    ConversationFragment conversationFragment;
    FriendFragment followFragment;
    FriendFragment fansFragment;
    private TextView ignoreView;

    /**
     * Read by getPageTitle by page index. It must have at least as many entries as fragments, or
     * getPageTitle throws.
     */
    private String[] titles = {"消息", "关注", "粉丝"};

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews(View rootView) {
        //初始化各个fragment
        conversationFragment = ConversationFragment.newInstance();
        // This fragment registers as the conversation page's listener; its onChanged handler is
        // empty.
        conversationFragment.setListener(this);
        // Both friend pages use FriendFragment and are told apart by the argument: 1 for the
        // follow page and 2 for the fans page.
        followFragment = FriendFragment.newInstance(1);
        fansFragment = FriendFragment.newInstance(2);

        fragments.add(conversationFragment);
        fragments.add(followFragment);
        fragments.add(fansFragment);

        tabIndicator = rootView.findViewById(R.id.tl_news);
        viewPager = rootView.findViewById(R.id.vp_news);
        //忽略
        ignoreView = rootView.findViewById(R.id.tv_igone);
        ignoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every conversation read through the shared IM manager before the delayed
                // event is posted.
                IMManager.INSTANCE.markAllRead();
                // The Handler is created on the thread that handles the click. The C2CMsgBean post
                // is delayed by 1000 ms, so subscribers hear of the change one second after
                // markAllRead is called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new C2CMsgBean());
                    }
                }, 1000);
            }
        });
        //设置viewPager
        viewPager.setOffscreenPageLimit(3);
        // With the offscreen limit of 3 set just above, all three pages stay alive, so switching
        // tabs does not rebuild the child fragments' views.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the follow and fans pages reload when selected; the conversation page at
                // index 0 is left as it is.
                if (position == 1) {
                    //关注
                    if (followFragment != null) {
                        followFragment.refresh();
                    }
                }
                if (position == 2) {
                    //粉丝
                    if (fansFragment != null) {
                        fansFragment.refresh();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_news;
    }



    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragments rather than new ones. FragmentPagerAdapter asks for a
            // position only when no fragment for it is already attached in the child
            // FragmentManager.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


}
