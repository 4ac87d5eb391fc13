/*
 * Tests the egg game's UI pieces against the test server: the hammer purchase dialog and its
 * diamond check, the award and upgrade dialogs, paging of the winning-record dialog through
 * failure, refresh and dismissal, the rank, jackpot and exchange rows, and the dice and ball
 * animations. Dialogs are driven through their views. Lists are driven by scrolling and by the
 * dialog's own refresh and load-more calls. waitFor or idleFor runs the looper until the expected
 * state appears.
 */
package com.tortenex.chatting

import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import com.kingja.loadsir.core.LoadLayout
import com.tortenex.AppTest
import com.tortenex.chatting.bean.EggRankBean
import com.tortenex.chatting.bean.GiftInfo
import com.tortenex.chatting.bean.IntegralGoodBean
import com.tortenex.chatting.bean.JackpotBean
import com.tortenex.chatting.game.BallAnimator
import com.tortenex.chatting.game.DiceAnimator
import com.tortenex.chatting.ui.adapter.EggRankAdapter
import com.tortenex.chatting.ui.adapter.ExchangeAdapter
import com.tortenex.chatting.ui.adapter.JackpotAdapter
import com.tortenex.chatting.ui.dialog.AwardDialog
import com.tortenex.chatting.ui.dialog.EggsUpgradeDialog
import com.tortenex.chatting.ui.dialog.HammerBuyDialog
import com.tortenex.chatting.ui.dialog.WinningRecordDialog
import com.tortenex.common.view.EmptyCallback
import com.tortenex.common.view.xrecyclerview.XRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class EggGameTest : AppTest() {

    /**
     * An AppCompatActivity supplies the supportFragmentManager that WinningRecordDialog is shown
     * with.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Returns a String, and as a member extension it takes precedence over the package-level text
     * helper.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Calls onCreateViewHolder with view type 0 and binds directly, so it suits adapters whose
     * rows all share one type.
     */
    private fun <T : RecyclerView.ViewHolder> RecyclerView.Adapter<T>.row(position: Int): View =
        onCreateViewHolder(FrameLayout(activity), 0).also { onBindViewHolder(it, position) }.itemView

    @Test
    fun buyingHammersShowsThePriceAndClosesOnSuccessButStaysOpenWithTooFewDiamonds() {
        signIn(10001)
        val bought = ArrayList<Int>()
        val callback = object : HammerBuyDialog.HammerBuyCallback {
            override fun onBuy(count: Int) { bought.add(count) }
        }
        // 20 is the price per hammer and the count starts at 10, so the price reads 10 × 20 = 200.
        val dialog = HammerBuyDialog(activity, 20, callback)
        dialog.show()
        val view = dialog.window!!.decorView
        assertEquals("价格：200钻", view.text(R.id.price_tv))
        view.findViewById<View>(R.id.add_iv).performClick()
        view.findViewById<View>(R.id.add_iv).performClick()
        view.findViewById<View>(R.id.sub_iv).performClick()
        // Each press moves the count by 10: 10 → 20 → 30 → 20, and 20 × 20 = 400. onBuy then
        // receives that count of 20.
        assertEquals("价格：400钻", view.text(R.id.price_tv))
        view.findViewById<View>(R.id.buy_bt).performClick()
        waitFor { !dialog.isShowing }
        assertEquals(listOf(20), bought)
        // The server charges the purchase, leaving the user with 100 diamonds.
        assertEquals(100, server.user(10001).get("diamonds").asInt)

        // 100 diamonds are left: 10 hammers at 20 are refused.
        val again = HammerBuyDialog(activity, 20, callback)
        again.show()
        again.window!!.decorView.findViewById<View>(R.id.buy_bt).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals("钻石不足，请先充值", ShadowToast.getLatestToast().view!!.text(R.id.toast_text))
        // A refused purchase keeps the dialog open, triggers no onBuy and leaves the balance
        // unchanged.
        assertTrue(again.isShowing)
        assertEquals(listOf(20), bought)
        assertEquals(100, server.user(10001).get("diamonds").asInt)
    }

    @Test
    fun awardDialogShowsEachGiftAndTheUpgradeNoticeHidesOnConfirm() {
        // The second gift has price 500 and count 1, and the first has count 3. Each row shows the
        // name, the price in brackets and an x-count.
        val dialog = AwardDialog(activity, arrayListOf(GiftInfo("", "玫瑰", 10, 3), GiftInfo("", "跑车", 500, 1)))
        dialog.show()
        val gifts = dialog.findViewById<RecyclerView>(R.id.gv_gift)
        // The gift list lays out its children only as the looper runs.
        waitFor { gifts.childCount == 2 }
        val second = gifts.getChildAt(1)
        assertEquals(listOf("跑车", "(500钻)", "x1"), listOf(R.id.gift_name_tv, R.id.gift_price_tv, R.id.num_tv).map { second.text(it) })
        assertEquals("x3", gifts.getChildAt(0).text(R.id.num_tv))
        dialog.findViewById<View>(R.id.sure_bt).performClick()
        assertTrue(!dialog.isShowing)

        val upgrade = EggsUpgradeDialog(activity)
        upgrade.show()
        upgrade.findViewById<View>(R.id.sure_bt).performClick()
        assertTrue(!upgrade.isShowing)
    }

    private fun records(): Pair<WinningRecordDialog, XRecyclerView> {
        // Shown through the fragment manager, the dialog has a view only after the looper has run
        // the transaction.
        val dialog = WinningRecordDialog()
        dialog.show(activity.supportFragmentManager, "records")
        waitFor { dialog.view != null }
        return dialog to dialog.view!!.findViewById(R.id.record_rv)
    }

    /** Scrolled to its last row, the list comes to rest there. */
    private fun XRecyclerView.scrollToEnd() {
        // Idling 100 ms lets the scroll lay out before idle is reported by hand. The load-more
        // steps below rely on that report.
        scrollToPosition(adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
    }

    @Test
    fun winningRecordsLoadPageByPageUntilTheLastAndARefreshStartsAgain() {
        signIn(10001)
        val (dialog, list) = records()
        var loads = 0
        list.setLoadingListener(object : XRecyclerView.LoadingListener {
            // Forwards to the dialog and counts load-more calls, so the test can see when no
            // further page is requested.
            override fun onRefresh() = dialog.onRefresh()
            override fun onLoadMore() { loads++; dialog.onLoadMore() }
        })
        // The first page holds ten records, and the second adds two, for twelve.
        waitFor { list.adapter!!.itemCount == 10 }
        assertEquals("2024-05-12 20:21", list.adapter!!.row(0).text(R.id.time_tv))
        list.scrollToEnd()
        waitFor { list.adapter!!.itemCount == 12 }
        assertEquals(listOf("玫瑰", "(10钻)", "x1"), listOf(R.id.gift_name_tv, R.id.gift_price_tv, R.id.num_tv).map { list.adapter!!.row(11).text(it) })

        // Page 2 is the last: no further page is asked for, though ten more wins come in.
        for (day in 10..19) server.db.getAsJsonArray("egg_records").add(JsonObject().apply {
            addProperty("user_id", 10001); addProperty("gift", 3); addProperty("number", 5); addProperty("time", "2024-06-$day 10:00")
        })
        list.scrollToEnd()
        assertEquals(1, loads)

        // A refresh starts again from page 1, whose first row is now one of the added records.
        // Load-more works again, and page 2 brings the total to 20.
        dialog.onRefresh()
        waitFor { list.adapter!!.itemCount == 10 && list.adapter!!.row(0).text(R.id.gift_name_tv) == "城堡" }
        list.scrollToEnd()
        waitFor { list.adapter!!.itemCount == 20 }
        assertEquals(2, loads)
    }

    @Test
    fun aFailedPageIsAskedForAgainByTheNextLoadMore() {
        signIn(10001)
        val (_, list) = records()
        waitFor { list.adapter!!.itemCount == 10 }
        // With the server stopped, the next page request fails and the dialog shows a toast.
        server.stop()
        list.scrollToEnd()
        waitFor { ShadowToast.getLatestToast() != null }
        // The restarted server gets a new address, which is published through server.url.
        System.setProperty("server.url", server.start())
        list.scrollToEnd()
        // The retry fetches the same page 2 that failed, so the list grows to twelve.
        waitFor { list.adapter!!.itemCount == 12 }
    }

    @Test
    fun closedWhileARefreshOfItsLastPageLoadsTheDialogLeavesTheAnswer() {
        signIn(10002)
        val (dialog, list) = records()
        // User 10002 has no records, so the first load ends on EmptyCallback.
        waitFor { (list.parent as LoadLayout).currentCallback == EmptyCallback::class.java }
        dialog.onRefresh()
        dialog.dismiss()
        activity.supportFragmentManager.executePendingTransactions()
        // Two requests to chat1009/egg_record mean that both the first load and the refresh
        // reached the server, the refresh after the dialog had closed.
        waitFor { server.requests.count { it == "chat1009/egg_record" } == 2 }
        // Another half second lets the late answer reach the dismissed dialog. The test passes if
        // handling that answer throws nothing.
        val end = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > end }
    }

    @Test
    fun anEmptyRecordListShowsItsEmptyMessages() {
        signIn(10002)
        val (dialog, list) = records()
        waitFor { (list.parent as LoadLayout).currentCallback == EmptyCallback::class.java }
        assertEquals("暂无中奖纪录~", dialog.view!!.text(R.id.tv_empty))
        assertEquals("快去砸蛋试试手气吧", dialog.view!!.text(R.id.tv_secondary_msg))
    }

    @Test
    fun rankJackpotAndExchangeRowsShowTheirValuesAndAnExchangeReportsTheGood() {
        val rank = EggRankAdapter().apply { setRankList(arrayListOf(EggRankBean("", "小明", 900), EggRankBean("", "小红", 500))) }
        // Position 1 is shown ranked "2.", and the price carries the diamond suffix.
        assertEquals(listOf("2.", "小红", "500钻"), listOf(R.id.rank_tv, R.id.name_tv, R.id.price_tv).map { rank.row(1).text(it) })

        val jackpot = JackpotAdapter().apply { setItems(arrayListOf(JackpotBean().apply { name = "城堡"; price = 2000 })) }
        assertEquals(listOf("城堡", "2000钻"), listOf(R.id.name_tv, R.id.price_tv).map { jackpot.row(0).text(it) })

        val exchanged = ArrayList<Pair<String, Int>>()
        val exchange = ExchangeAdapter(object : ExchangeAdapter.OnExchangeListener {
            override fun onExchange(id: String, integral: Int) { exchanged.add(id to integral) }
        })
        exchange.setItems(arrayListOf(IntegralGoodBean().apply { id = "7"; name = "头像框"; need_integral = 300 }))
        val row = exchange.row(0)
        assertEquals(listOf("头像框", "300积分"), listOf(R.id.name_tv, R.id.price_tv).map { row.text(it) })
        row.findViewById<View>(R.id.exchange_bt).performClick()
        // A click on exchange_bt reports the good's id together with the points it needs.
        assertEquals(listOf("7" to 300), exchanged)
    }

    @Test
    fun aDiceRollAnimatesThenShowsItsPointAndABallItsNumberBothHidingASecondLater() {
        val app = RuntimeEnvironment.getApplication()
        val dice = ImageView(app)
        val ball = ImageView(app)
        // A dice result of 2 ends on chatting_dice_point_3, and a ball result of 7 ends on
        // chatting_ball_7. The dice animation starts right away.
        DiceAnimator.showDiceResult(dice, 2)
        BallAnimator.showBallResult(ball, 7)
        assertTrue((dice.drawable as AnimationDrawable).isRunning)
        val looper = shadowOf(Looper.getMainLooper())
        // After two seconds both views show their result and are still visible. One more second
        // hides both.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(R.drawable.chatting_dice_point_3, shadowOf(dice.drawable).createdFromResId)
        assertEquals(R.drawable.chatting_ball_7, shadowOf(ball.drawable).createdFromResId)
        assertEquals(View.VISIBLE, dice.visibility)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(View.GONE, View.GONE), listOf(dice.visibility, ball.visibility))
    }
}
