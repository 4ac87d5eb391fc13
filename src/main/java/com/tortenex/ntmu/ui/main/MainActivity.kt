/*
 * Builds the bottom bar from the three pages. For each index it takes a title from main_tab_titles
 * and a plain/checked icon pair, adds an equal-width BottomItem and wires its click to select.
 * select shows the chosen page and adds it to main_content on its first use. It also hides the
 * other pages that are added and marks only the chosen item as checked. pages, items, titles and
 * icon pairs must stay in the same order.
 */
package com.tortenex.ntmu.ui.main

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortenex.common.core.BaseActivity
import com.tortenex.ntmu.R
import com.tortenex.ntmu.ui.main.fragment.HomeFragment
import com.tortenex.ntmu.ui.main.fragment.NewsFragment
import com.tortenex.ntmu.ui.main.fragment.RankFragment
import com.tortenex.ntmu.ui.main.view.BottomItem

/**
 * The main screen: the home, rank and news tabs, switched by the bottom bar. A tab's page is
 * added on its first visit.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity() {

    /**
     * Built with the activity, so index i here matches items[i], titles[i] and icons[2*i] and
     * [2*i+1].
     */
    private val pages = arrayOf<Fragment>(HomeFragment.newInstance(), RankFragment.newInstance(), NewsFragment.newInstance())
    private val items = ArrayList<BottomItem>()

    override fun getLayoutId() = R.layout.main_activity_main

    override fun initData() {
        val bar = findViewById<LinearLayout>(R.id.main_bottom_bar)
        val titles = resources.getStringArray(R.array.main_tab_titles)
        // Paired by index: icons[2*i] is the plain icon and icons[2*i+1] the checked one, e.g. tab
        // 1 uses main_tab_rank and main_tab_rank_checked.
        val icons = intArrayOf(R.drawable.main_tab_home, R.drawable.main_tab_home_checked, R.drawable.main_tab_rank,
                R.drawable.main_tab_rank_checked, R.drawable.main_tab_news, R.drawable.main_tab_news_checked)
        for (i in pages.indices) {
            val item = BottomItem(this)
            item.setDrawables(icons[2 * i], icons[2 * i + 1], titles[i])
            item.setOnClickListener { select(i) }
            // Width 0 with weight 1 splits the bar into three equal parts.
            bar.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            items.add(item)
        }
        select(0)
    }

    private fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { i, page ->
            when {
                // Order matters here: an added page is shown and not added twice, and a page never
                // added is left untouched unless it is chosen.
                i == index && page.isAdded -> transaction.show(page)
                i == index -> transaction.add(R.id.main_content, page)
                page.isAdded -> transaction.hide(page)
            }
            items[i].setChecked(i == index)
        }
        // commitNow applies the change at once, so isAdded is already true for the next select
        // call.
        transaction.commitNow()
    }
}
