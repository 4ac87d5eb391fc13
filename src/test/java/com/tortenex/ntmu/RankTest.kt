/*
 * Checks the rank tab's two boards, contribution then charm, and the room ranking screen against
 * data on the test server. rankTab() hosts RankFragment in a bare activity. page() finds a board
 * either inside that fragment or in the activity's own pager, and rows() then waits until the list
 * shows the expected names in order. Further tests cover the day, week and all-time periods,
 * rotation, and the empty and error states with a retry.
 */
package com.tortenex.ntmu

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonArray
import com.kingja.loadsir.core.LoadLayout
import com.tortenex.AppTest
import com.tortenex.common.view.EmptyCallback
import com.tortenex.common.view.ErrorCallback
import com.tortenex.ntmu.ui.main.fragment.RankFragment
import com.tortenex.ntmu.ui.rank.RoomRankActivity
import com.tortenex.user.view.level.LevelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** A tall screen, so that every row is laid out. */
@Config(qualifiers = "h2000dp")
class RankTest : AppTest() {

    /**
     * Assigned by rankTab or by a test, and read by page(), so it must be set before page() is
     * called.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Held so that a test can recreate the activity.
     */
    private lateinit var host: ActivityController<AppCompatActivity>

    /** The rank tab in an activity; its two boards, contribution first. */
    private fun rankTab(): List<Fragment> {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = host.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, RankFragment.newInstance()).commitNow()
        return (0..1).map { page(it) }
    }

    /** A board: of the rank tab where there is one, else of the activity's own pager. */
    private fun page(index: Int): Fragment {
        // Uses the RankFragment's child manager when one is attached; otherwise the activity's own
        // manager, which is where RoomRankActivity's pager keeps its pages.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<RankFragment>().singleOrNull()?.childFragmentManager
            ?: activity.supportFragmentManager
        // Pager pages carry FragmentPagerAdapter's tag, built from the vp_rank id and the
        // position.
        waitFor { pages.findFragmentByTag("android:switcher:${R.id.vp_rank}:$index")?.view != null }
        return pages.findFragmentByTag("android:switcher:${R.id.vp_rank}:$index")!!
    }

    private fun Fragment.text(id: Int) = view!!.findViewById<TextView>(id).text.toString()

    /** The names in the list's rows (the header aside), once the list has them. */
    private fun Fragment.rows(nameId: Int, vararg expected: String): List<String> {
        val list = view!!.findViewById<android.view.ViewGroup>(R.id.rv_rank_list)
        val names = {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(nameId)?.text?.toString() }
        }
        waitFor { names() == expected.toList() }
        return names()
    }

    /**
     * The LoadSir callback that the list's wrapper is currently showing.
     */
    private fun Fragment.state() = (view!!.findViewById<View>(R.id.rv_rank_list).parent as LoadLayout).currentCallback

    @Test
    fun boardsShowTheirRowsInOrderWithTheFirstThreeInTheHeader() {
        signIn(10001)
        val (contribution, charm) = rankTab()
        contribution.rows(R.id.tv_content, "阿强", "小明", "丽丽")
        // The header names follow the rows' order, and 500 is the first entry's value.
        assertEquals(listOf("阿强", "小明", "丽丽"), listOf(R.id.tv_name_one, R.id.tv_name_two, R.id.tv_name_three).map { contribution.text(it) })
        assertEquals("500", contribution.text(R.id.tv_content_one))
        charm.rows(R.id.tv_content, "小红", "小明")
        assertEquals("小红", charm.text(R.id.tv_name_one))
        // The charm board has only two rows, so the third header slot is hidden.
        assertEquals(View.GONE, charm.view!!.findViewById<View>(R.id.ll__rank_three).visibility)
    }

    @Test
    fun theBoardsShowAgainAfterARotation() {
        signIn(10001)
        rankTab()
        // recreate() returns the same controller holding a new activity, which page() then
        // searches; the pager still has 2 children, one per board.
        activity = host.recreate().get()
        page(0).rows(R.id.tv_content, "阿强", "小明", "丽丽")
        assertEquals(2, activity.findViewById<android.view.ViewGroup>(R.id.vp_rank).childCount)
    }

    @Test
    fun dayWeekAndAllShowTheirOwnBoardAndALevelIconOpensTheLevels() {
        signIn(10001)
        val (contribution, charm) = rankTab()
        // Each board switches period on its own, and week and all-time order the users
        // differently.
        contribution.view!!.findViewById<View>(R.id.tv_rank_week).performClick()
        contribution.rows(R.id.tv_content, "小红", "阿强", "小明", "丽丽")
        contribution.view!!.findViewById<View>(R.id.tv_rank_all).performClick()
        contribution.rows(R.id.tv_content, "小明", "阿强", "小红", "丽丽")
        charm.view!!.findViewById<View>(R.id.tv_rank_week).performClick()
        charm.rows(R.id.tv_content, "小红", "阿强", "小明")
        charm.view!!.findViewById<View>(R.id.tv_rank_all).performClick()
        charm.rows(R.id.tv_content, "丽丽", "小红", "阿强", "小明")
        val list = charm.view!!.findViewById<android.view.ViewGroup>(R.id.rv_rank_list)
        // Child 4 is the fourth row, with the header as child 0; its charm level icon opens
        // LevelActivity, while a tap on the row starts an activity through the application with
        // user_id 10001.
        list.getChildAt(4).findViewById<View>(R.id.iv_meili).performClick()
        assertEquals(LevelActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        list.getChildAt(4).performClick()
        assertEquals("10001", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("user_id"))
    }

    @Test
    fun aRoomsRankingOpensFromItsRouteWithItsTotalAndRows() {
        signIn(10001)
        // The room ranking screen is reached by its ARouter path with the room id, and the intent
        // it starts is replayed into a built activity.
        ARouter.getInstance().build("/app/roomrank").withString("room_id", "20001").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        activity = Robolectric.buildActivity(RoomRankActivity::class.java, intent).setup().get()
        // The tab titles sit in the first child of the tab layout's parent.
        val titles = (activity.findViewById<View>(R.id.tab_layout).parent as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        assertEquals(listOf("贡献榜", "魅力榜"), (0..1).map { (titles.getChildAt(it) as TextView).text.toString() })
        val contribution = page(0)
        contribution.rows(R.id.tv_name, "阿强", "丽丽")
        // The total is 600 for the default period and 1400 after switching to all time.
        assertEquals("贡献总值：600", contribution.text(R.id.tv_total))
        contribution.view!!.findViewById<View>(R.id.tv_rank_all).performClick()
        contribution.rows(R.id.tv_name, "阿强", "小红", "丽丽")
        assertEquals("贡献总值：1400", contribution.text(R.id.tv_total))
    }

    @Test
    fun anEmptyBoardShowsTheEmptyState() {
        signIn(10001)
        // Replaces gift_log with an empty array, so the board has nothing to rank.
        server.db.add("gift_log", JsonArray())
        val contribution = rankTab()[0]
        waitFor { contribution.state() == EmptyCallback::class.java }
    }

    @Test
    fun aFailedRequestShowsTheErrorStateAndItsRetryLoadsAgain() {
        // Not signed in, so the first load fails; the sign-in before the retry lets the reload
        // succeed.
        val contribution = rankTab()[0]
        waitFor { contribution.state() == ErrorCallback::class.java }
        signIn(10001)
        (contribution.view!!.findViewById<View>(R.id.rv_rank_list).parent as LoadLayout).findViewById<View>(R.id.error_view).performClick()
        contribution.rows(R.id.tv_content, "阿强", "小明", "丽丽")
    }
}
