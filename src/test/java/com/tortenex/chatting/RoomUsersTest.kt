/*
 * Drives the room members screen against the local server. Users enter rooms 20001 and 20002
 * through bound chat services, and the user who entered last is the viewer of the screen opened
 * next. Rows are matched by nickname, and tapping a row opens a UserCardDialog whose five button
 * visibilities encode what the viewer's role allows. Server state is changed and read back through
 * the rooms in server.db. Every screen a test opens is destroyed afterwards.
 */
package com.tortenex.chatting

import android.app.Activity
import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import appserver.arr
import appserver.int
import appserver.ints
import appserver.objects
import appserver.Refused
import appserver.RoomApi
import com.kingja.loadsir.core.LoadLayout
import com.tortenex.AppTest
import com.tortenex.chatting.ui.RoomUsersActivity
import com.tortenex.chatting.ui.dialog.ChatPasswordDialog
import com.tortenex.chatting.ui.dialog.ReportDialog
import com.tortenex.chatting.ui.dialog.UserCardDialog
import com.tortenex.common.core.dialog.CommonDialog
import com.tortenex.common.view.ErrorCallback
import com.tortenex.common.view.xrecyclerview.XRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class RoomUsersTest : AppTest() {

    /**
     * Holds every controller a test opens, including ones replaced by a later open(), so that
     * close destroys them all.
     */
    private val screens = ArrayList<ActivityController<RoomUsersActivity>>()

    @After
    fun close() = screens.forEach { it.destroy() }

    /** Joins the room through the chat service, giving the password when it is asked. */
    private fun join(service: ChatService, roomId: String, password: String? = null): String {
        // Stays null until a callback fires, then holds "ok" or the error message, so one string
        // comparison covers both outcomes.
        var result: String? = null
        // joinRoom needs an activity, so a bare one is built for each call.
        service.joinRoom(Robolectric.buildActivity(Activity::class.java).setup().get(), roomId, object : ChatService.ChatCallback {
            override fun onSuccess() { result = "ok" }
            override fun onError(msg: String) { result = msg }
        })
        // Only a locked room asks for the password. The test waits for that dialog before typing,
        // then confirms with tv_right.
        if (password != null) {
            waitFor { (ShadowDialog.getLatestDialog() as? ChatPasswordDialog)?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.chat_password_et).setText(password)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_right).performClick()
        }
        waitFor { result != null }
        return result!!
    }

    /**
     * Binds the service as userId and asserts that the join succeeded; the service is returned for
     * later joins and room checks.
     */
    private fun enter(userId: Int, roomId: String, password: String? = null) =
        bindChatService(userId).also { assertEquals("ok", join(it, roomId, password)) }

    private fun open(): RoomUsersActivity =
        Robolectric.buildActivity(RoomUsersActivity::class.java).also { screens.add(it) }.setup().get()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /** Pulls the list down from its top. */
    private fun XRecyclerView.pull() {
        // A down event at y=1 and an up event at height-1, with no move events between them, form
        // a drag down from the list's top.
        onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 1f, 0))
        onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, height - 1f, 0))
    }

    /**
     * Null when no toast has shown yet or when the toast lacks the custom text view.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    /** The list's rows, once they show these names. */
    private fun RoomUsersActivity.rows(vararg names: String): List<View> {
        // The wait passes only when the nicknames match the given names exactly, in order and in
        // number. Children are re-read on each poll because the list rebinds.
        val list = findViewById<ViewGroup>(R.id.room_user_list)
        val rows = { (0 until list.childCount).map { list.getChildAt(it) } }
        waitFor { rows().map { it.text(R.id.user_nick) } == names.toList() }
        return rows()
    }

    /** Taps the user's row and waits for their card. */
    private fun RoomUsersActivity.card(name: String): Dialog {
        // Dismisses the previous card first; otherwise the wait below would see the old card still
        // showing and pass at once.
        ShadowDialog.getLatestDialog()?.dismiss()
        val list = findViewById<ViewGroup>(R.id.room_user_list)
        val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.text(R.id.user_nick) == name } }
        waitFor { row() != null }
        row()!!.performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? UserCardDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Whether the card shows: the follow row, the manager row, invite, report, own home page. */
    private fun Dialog.buttons() = listOf(R.id.btn_layout_1, R.id.btn_layout_2, R.id.invite_to_mic, R.id.report_user, R.id.home_page_tv)
        .map { findViewById<View>(it).visibility == View.VISIBLE }

    /**
     * Takes the first room with that room_id and throws if there is none.
     */
    private fun room(roomId: Int) = server.db.arr("rooms").objects().first { it.int("room_id") == roomId }
    private fun members(roomId: Int, key: String) = room(roomId).arr(key).ints()

    @Test
    fun theListShowsTheRoomsUsersWithTheirBadgesAndAPullReloadsIt() {
        enter(10001, "20001")
        enter(10003, "20001")
        // 10002 enters last, so it is the viewer of the screen opened below.
        enter(10002, "20001")
        // The mic seat and the word ban are written straight into the server's room record.
        room(20001).arr("mic").add(10003)
        room(20001).arr("word_banned").add(10002)
        val activity = open()
        val rows = activity.rows("小明", "阿强", "小红")
        // Badges by row: owner, manager, and none for the plain member.
        assertEquals(listOf("房主", "管理", null), rows.map { if (it.shown(R.id.auth_tv)) it.text(R.id.auth_tv) else null })
        // The owner's row shows ID:8888 where the next row shows the plain user id, and only the
        // owner's id view has a left drawable.
        assertEquals(listOf("ID:8888", "ID:10003"), rows.take(2).map { it.text(R.id.user_id) })
        assertTrue(rows[0].findViewById<TextView>(R.id.user_id).compoundDrawables[0] != null)
        assertTrue(rows[1].findViewById<TextView>(R.id.user_id).compoundDrawables[0] == null)
        // Only the user on the mic shows the mic marker, and only the word-banned user shows the
        // status marker.
        assertEquals(listOf(false, true, false), rows.map { it.shown(R.id.mic_online) })
        assertEquals(listOf(false, false, true), rows.map { it.shown(R.id.user_status) })

        // Removes index 1 of the server's members array; the reloaded list shows that this drops
        // 10003.
        room(20001).arr("members").remove(1)
        activity.findViewById<XRecyclerView>(R.id.room_user_list).pull()
        activity.rows("小明", "小红")
    }

    @Test
    fun aPullThatTimesOutKeepsTheRowsAndTheNextPullReloads() {
        enter(10001, "20001")
        enter(10002, "20001")
        val activity = open()
        activity.rows("小明", "小红")
        // Replaces the list handler with one that refuses, using code 1001, and the toast shows
        // its message.
        server.route("chat1011/list_info") { throw Refused(1001, "请求超时") }
        activity.findViewById<XRecyclerView>(R.id.room_user_list).pull()
        waitFor { toast() == "请求超时" }
        // The failed refresh leaves the earlier rows in place.
        activity.rows("小明", "小红")
        // Re-registers the room handlers, restoring the normal list response.
        RoomApi.register(server)
        room(20001).arr("members").remove(1)
        activity.findViewById<XRecyclerView>(R.id.room_user_list).pull()
        activity.rows("小明")
    }

    @Test
    fun aFailedLoadShowsTheErrorStateAndItsRetryReloads() {
        enter(10001, "20001")
        // Stopping the server makes the first load fail, so the screen shows the error state with
        // the network-failure toast.
        server.stop()
        val activity = open()
        val layout = activity.findViewById<View>(R.id.room_user_list).parent as LoadLayout
        waitFor { layout.currentCallback == ErrorCallback::class.java }
        assertEquals("网络连接失败，请稍后重试", toast())
        // The restarted server's address goes into the server.url property before the retry.
        System.setProperty("server.url", server.start())
        activity.findViewById<View>(R.id.error_view).performClick()
        activity.rows("小明")
    }

    @Test
    fun theCardShowsTheButtonsThatTheViewersRoleAllows() {
        enter(10001, "20001")
        enter(10002, "20001")
        enter(10003, "20001")
        // The viewer is 10003, the user the list badges as manager.
        var activity = open()
        // Viewed by the manager, the owner's card offers follow and report, the plain member's
        // card adds the manager row and invite, and the manager's own card shows only the home
        // page.
        assertEquals(listOf(true, false, false, true, false), activity.card("小明").buttons())
        assertEquals(listOf(true, true, true, true, false), activity.card("小红").buttons())
        assertEquals(listOf(false, false, false, false, true), activity.card("阿强").buttons())
        enter(10002, "20001")
        activity = open()
        // A plain member viewing the manager gets only follow and report.
        assertEquals(listOf(true, false, false, true, false), activity.card("阿强").buttons())
        enter(10001, "20001")
        activity = open()
        val card = activity.card("阿强")
        // The owner viewing the manager gets all four actions.
        assertEquals(listOf(true, true, true, true, false), card.buttons())
        // A manager is on no mic: banning their mic is greyed out.
        assertFalse(card.findViewById<View>(R.id.ban_user_mic).isEnabled)
    }

    @Test
    fun aMemberFollowsReportsBlacklistsAndPicksAGiftTarget() {
        // The service is kept for the join attempt at the end of the test.
        val xiaoming = enter(10001, "20001")
        enter(10002, "20001")
        val activity = open()
        activity.rows("小明", "小红")
        val card = activity.card("小明")
        val follow = card.findViewById<TextView>(R.id.follow_someone)
        // The seeded data already has 10002 following 10001, so the first tap unfollows and the
        // second follows again.
        assertEquals("已关注", follow.text.toString())
        follow.performClick()
        waitFor { follow.text.toString() == "关注" }
        follow.performClick()
        waitFor { follow.text.toString() == "已关注" }
        assertTrue(server.user(10002).arr("following").ints().contains(10001))

        // The first report succeeds and closes the dialog; the second is refused with the
        // already-reported message, and the dialog stays open.
        for (expected in listOf("举报成功", "您已举报过，请等待处理")) {
            activity.card("小明").findViewById<View>(R.id.report_user).performClick()
            val report = ShadowDialog.getLatestDialog() as ReportDialog
            // RadioGroup.check takes a view id; the id checked here is what reaches the server as
            // the reason.
            report.findViewById<RadioGroup>(R.id.report_reasons).check(3)
            report.findViewById<View>(R.id.report_submit).performClick()
            waitFor { toast() == expected }
            assertEquals(expected != "举报成功", report.isShowing)
            report.dismiss()
        }
        // Only one report is stored, even though two were submitted.
        assertEquals(3, server.db.arr("reports").objects().single().int("reason"))

        activity.card("小明").findViewById<View>(R.id.addblack_user).performClick()
        // Blacklisting goes through a confirmation dialog, and the test confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        waitFor { toast() == "拉黑成功" }
        assertEquals(listOf(10001), server.user(10002).arr("blacklist").ints())

        activity.card("小明").findViewById<View>(R.id.send_gift).performClick()
        // Choosing a gift target finishes the screen with RESULT_OK and the target's user_id.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(10001, shadowOf(activity).resultIntent.getIntExtra("user_id", 0))

        // 小红 owns 夜听: 小明, on her blacklist now, may not enter it.
        signIn(10001)
        // The password dialog still appears and is answered; the refusal comes after it.
        assertEquals("您已被房主拉黑", join(xiaoming, "20002", "1234"))
    }

    @Test
    fun theOwnerInvitesBansAndKicksOnlyAfterTheConfirmation() {
        enter(10001, "20001")
        enter(10002, "20001")
        // 10001 enters again last, so the owner is the viewer.
        enter(10001, "20001")
        val activity = open()
        activity.card("小红").findViewById<View>(R.id.invite_to_mic).performClick()
        waitFor { members(20001, "mic") == listOf(10002) }
        activity.card("小红").findViewById<View>(R.id.ban_user_word).performClick()
        waitFor { members(20001, "word_banned") == listOf(10002) }
        activity.card("小红").findViewById<View>(R.id.kick_out).performClick()
        val confirm = ShadowDialog.getLatestDialog() as CommonDialog
        waitFor { confirm.isShowing }
        // The kick waits on the confirmation: until it is given, 10002 is still a member.
        assertTrue(members(20001, "members").contains(10002))
        confirm.findViewById<View>(R.id.dialog_positive).performClick()
        // After confirming, 10002 moves from the members list to kicked.
        waitFor { members(20001, "kicked") == listOf(10002) }
        assertFalse(members(20001, "members").contains(10002))
    }

    @Test
    fun joiningTheUsersOwnRoomSwitchesRoomsAndReloadsTheList() {
        // 10002 enters its own locked room 20002 first.
        enter(10002, "20002")
        // 10001 enters 20001 and then joins 20002 on the same service, leaving 20001.
        assertEquals("ok", join(enter(10001, "20001"), "20002", "1234"))
        // 10003 enters 20002 last and is the viewer.
        val me = enter(10003, "20002", "1234")
        val activity = open()
        activity.rows("小红", "小明", "阿强")
        // The local-room button on 10001's card moves the viewer's service into that user's room
        // 20001.
        activity.card("小明").findViewById<View>(R.id.user_local_room).performClick()
        waitFor { me.roomId == "20001" }
        // The list reloads for room 20001, where 10003 alone remains and is badged manager.
        assertEquals("管理", activity.rows("阿强")[0].text(R.id.auth_tv))
    }
}
