/*
 * Shows the ranking screen: a tab bar over a content pager of two ranking lists, plus a banner
 * pager with one image per list. The two pagers mirror each other, so swiping either one moves the
 * other to the same index. The content pages are created only in lazyLoad. Until then the
 * fragments list is empty and the pager shows nothing; afterwards a new adapter is set and the
 * tabs are linked again.
 */
package com.tortenex.ntmu.ui.main.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortenex.common.core.BaseLazyFragment;
import com.tortenex.ntmu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行
 */
public class RankFragment extends BaseLazyFragment {


    private ViewPager contentPager;
    private ViewPager bannerPager;
    private TabLayout tabLayout;
    /**
     * lazyLoad fills this with contribution at index 0 and charm at index 1, the same order as
     * titles and bannerViews.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<ImageView> bannerViews = new ArrayList<>();

    private String[] titles = {"贡献榜", "魅力榜"};

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    @Override
    public void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tl_rank);
        contentPager = rootView.findViewById(R.id.vp_rank);
        bannerPager = rootView.findViewById(R.id.vp_banner);
        // fragments is still empty here, so this adapter reports zero pages until lazyLoad
        // replaces it.
        contentPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(contentPager);

        //初始化bannerViews
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(getContext());
            // Index 1 gets the charm image and index 0 the contribution image, so banner page i
            // lines up with content page i.
            if (i == 1) {
                imageView.setImageResource(R.drawable.rank_meili);
            } else {
                imageView.setImageResource(R.drawable.rank_gongxian);
            }
            bannerViews.add(imageView);
        }
        bannerPager.setAdapter(new BannerPagerAdapter());

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager fires onPageSelected only when the current item actually changes. The
                // two mirroring listeners therefore stop after one round instead of calling each
                // other without end.
                bannerPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                contentPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment_rank;
    }

    @Override
    public void lazyLoad() {
        fragments.add(RankListFragment.newInstance(0));
        fragments.add(RankListFragment.newInstance(1));
        // A fresh adapter is set because the list has grown from zero to two. setupWithViewPager
        // runs again so the tabs take their titles from the new adapter.
        contentPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(contentPager);
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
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

    class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the prebuilt view itself and returns that view as the page key, which
            // isViewFromObject matches by identity.
            container.addView(bannerViews.get(position));
            return bannerViews.get(position);
        }
    }
}
