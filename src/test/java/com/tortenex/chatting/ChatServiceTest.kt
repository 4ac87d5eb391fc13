/*
 * Tests ChatService against the test server's JSON database: joining open and password-locked
 * rooms, the join time limit, creating a room, owner actions and their refusal to plain members,
 * mic applications, room texts, music playback, and entry through the router. bindChatService
 * signs its user in as well, so requests go out as whoever signed in last. Outcomes are read from
 * callbacks, toasts and the server's rooms array.
 */
package com.tortenex.chatting

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.tortenex.AppTest
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.bean.db.MusicBean
import com.tortenex.chatting.game.MusicRepository
import com.tortenex.chatting.ui.dialog.ChatPasswordDialog
import com.tortenex.common.core.api_service.IChatService
import com.tortenex.common.core.api_service.callback.OpenChatCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

class ChatServiceTest : AppTest() {
    /**
     * Created on first use and shared by every join within one test.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * The text of the latest toast's custom view, or null when no toast has been shown.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
    /**
     * first throws if no room has that room_id.
     */
    private fun room(id: Int) = server.db.getAsJsonArray("rooms").map { it.asJsonObject }.first { it["room_id"].asInt == id }
    /**
     * A missing array counts as empty, so a room without a kicked list still answers.
     */
    private fun JsonObject.ids(key: String) = getAsJsonArray(key)?.map { it.asInt } ?: emptyList()
    private fun user(id: Int) = UserInfo().apply { user_id = id }

    /** Binds the user's chat service and has them enter the room (no password). */
    private fun enter(userId: Int, roomId: Int) = bindChatService(userId).also { assertEquals("ok", join(it, activity, "$roomId", null)) }

    /**
     * Returns "ok" or the error message. With a password, it waits for the password dialog, types
     * the password and presses tv_right. Without one, it waits only for the callback.
     */
    private fun join(service: ChatService, activity: Activity, roomId: String, password: String?): String {
        var result: String? = null
        service.joinRoom(activity, roomId, object : ChatService.ChatCallback {
            override fun onSuccess() { result = "ok" }
            override fun onError(msg: String) { result = msg }
        })
        if (password != null) {
            waitFor { ShadowDialog.getLatestDialog() is ChatPasswordDialog && ShadowDialog.getLatestDialog().isShowing }
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.chat_password_et).setText(password)
            dialog.findViewById<TextView>(R.id.tv_right).performClick()
        }
        waitFor { result != null }
        return result!!
    }

    @Test
    fun joinsOwnRoomThenALockedRoomWithItsPassword() {
        val owner = bindChatService(10002)
        assertEquals("ok", join(owner, activity, "20002", null))
        assertTrue(owner.isOwner && owner.roomId == "20002")

        val member = bindChatService(10001)
        // A wrong password answers with an error message instead of joining.
        assertEquals("房间密码错误", join(member, activity, "20002", "0000"))
        assertEquals("ok", join(member, activity, "20002", "1234"))
        assertEquals(0, member.role)
        assertEquals("20002", member.roomId)
        // The second entry of the rooms array is expected to be room 20002, and its members now
        // include 10001.
        assertTrue(server.db.getAsJsonArray("rooms")[1].asJsonObject.getAsJsonArray("members").map { it.asInt }.contains(10001))
    }

    @Test
    fun aJoinLeftOpenStopsBlockingALaterOneAfterItsTimeLimit() {
        val member = bindChatService(10001)
        member.joinRoom(Robolectric.buildActivity(Activity::class.java).setup().get(), "20002", object : ChatService.ChatCallback {
            override fun onSuccess() {}
            override fun onError(msg: String) {}
        })
        // The password dialog stays open: neither outcome arrives.
        waitFor { (ShadowDialog.getLatestDialog() as? ChatPasswordDialog)?.isShowing == true }
        // While that join is pending, a second join is refused with the busy message.
        assertEquals("正在进入房间，请稍候", join(member, activity, "20001", null))
        // Advancing the main looper's clock by JOIN_TIME_LIMIT releases the pending join, and the
        // next join goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ChatService.JOIN_TIME_LIMIT))
        assertEquals("ok", join(member, activity, "20001", null))
    }

    @Test
    fun createsARoomAndEntersItAsOwner() {
        val service = bindChatService(10003)
        var result: String? = null
        // Only a name and a welcome text are given. The server assigns room 20003 and records
        // 10003 as its owner.
        service.createRoom(activity, "", "阿强的房间", "", "", 0, 0, "", "欢迎", "0", object : ChatService.ChatCallback {
            override fun onSuccess() { result = "ok" }
            override fun onError(msg: String) { result = msg }
        })
        waitFor { result != null }
        assertEquals("ok", result)
        assertTrue(service.isOwner && service.roomId == "20003")
        assertEquals(10003, room(20003)["owner"].asInt)
    }

    @Test
    fun ownerInvitesBansAndKicksWhileAPlainMemberIsRefused() {
        // Gives 10004 the same token that signIn saves for that user.
        server.user(10004).addProperty("token", "token-10004")
        val owner = enter(10001, 20001)
        val target = enter(10004, 20001)
        // Binding 10002 last left that user signed in. As a plain member, its kick is refused with
        // a toast and 10004 stays in the room.
        enter(10002, 20001).kickOut(activity, user(10004))
        waitFor { toast() == "没有权限" }
        assertTrue(10004 in room(20001).ids("members"))

        // TokenHolder is shared, so the test signs the owner back in before each owner action, and
        // signs 10004 in before the target speaks.
        signIn(10001)
        owner.inviteToMic(activity, user(10004))
        waitFor { 10004 in room(20001).ids("mic") }
        owner.banUser(activity, user(10004), 1)
        waitFor { 10004 in room(20001).ids("word_banned") }
        signIn(10004)
        target.sendMessage(1, "我还能说话吗", "20001")
        // The banned user's text is refused with a toast instead of being sent.
        waitFor { toast() == "您已被禁言" }
        signIn(10001)
        owner.kickOut(activity, user(10004))
        // A kick both adds 10004 to kicked and removes it from members.
        waitFor { 10004 in room(20001).ids("kicked") }
        assertFalse(10004 in room(20001).ids("members"))
    }

    @Test
    fun answersAMicApplicationOnce() {
        val owner = enter(10001, 20001)
        var result: String? = null
        val callback = object : ChatService.ApplyCallback {
            override fun onSuccess() { result = "ok" }
            override fun onFail(msg: String) { result = msg }
        }
        // The first answer, with 0, accepts and puts 10004 on the mic. The second, with 1, is
        // refused because the application was already handled.
        owner.handleApply(activity, 0, user(10004), callback)
        waitFor { result != null }
        assertEquals("ok", result)
        assertTrue(10004 in room(20001).ids("mic"))
        result = null
        owner.handleApply(activity, 1, user(10004), callback)
        waitFor { result != null }
        assertEquals("该申请已处理", result)
    }

    @Test
    fun aRoomTextReachesTheImGroup() {
        val owner = enter(10001, 20001)
        assertTrue(groupTextAfter { owner.sendMessage(1, "大家好", "20001") }.contains("大家好"))
    }

    @Test
    fun playsPausesResumesAndRemovesMusic() {
        val service = bindChatService(10001)
        // Each temp file is registered with ShadowMediaPlayer as 1000 ms long with no preparation
        // delay, so it plays without real audio. Its bean is then added to MusicRepository.
        val tracks = listOf("song-a", "song-b").map { name ->
            val file = File.createTempFile(name, ".mp3")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
            MusicBean().apply { title = name; path = file.path; MusicRepository.addMusic(this) }
        }
        // Indexes shift as tracks are removed, so each position is looked up by musicId just
        // before it is used.
        fun position(bean: MusicBean) = MusicRepository.getAllMusic().indexOfFirst { it.musicId == bean.musicId }
        service.playMusic(tracks[1])
        assertTrue(service.isPlaying && service.currentMusic === tracks[1])
        service.pauseMusic()
        assertFalse(service.isPlaying)
        service.resumeMusic()
        assertTrue(service.isPlaying)
        // Removing a track that is not playing leaves playback running. Removing the playing track
        // stops it and clears currentMusic.
        service.removeMusicAt(position(tracks[0]))
        assertTrue(service.isPlaying)
        service.removeMusicAt(position(tracks[1]))
        assertFalse(service.isPlaying)
        assertNull(service.currentMusic)
        tracks.forEach { MusicRepository.deleteMusic(it.musicId) }
    }

    @Test
    fun openChatThroughTheRouterJoinsTheRoom() {
        val service = bindChatService(10001)
        var result: String? = null
        (ARouter.getInstance().build("/chatting/ApiChatService").navigation() as IChatService).openChat(activity, "20001", object : OpenChatCallback {
            override fun onSuccess() { result = "ok" }
            override fun onError(msg: String) { result = msg }
        })
        // openChat goes through the router's IChatService, and the service bound above ends up in
        // room 20001 as its owner.
        waitFor { result != null }
        assertEquals("ok", result)
        assertTrue(service.isOwner && service.roomId == "20001")
    }

    @Test
    fun theServiceIsNotThereYetWhileTheAppsBindIsUnanswered() {
        // A new process: the app's bind is accepted, and the service is not connected yet.
        ChatServiceHolder::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
        // Once the field is cleared, connect starts a bind that Robolectric answers only when the
        // looper runs. The first lookup therefore finds no service, and a later one does.
        val app = RuntimeEnvironment.getApplication()
        ChatServiceHolder.connect(app, object : ChatServiceHolder.OnReadyListener {
            override fun onReady() {}
        })
        assertNull(ChatServiceHolder.obtainChatService(app))
        waitFor { ChatServiceHolder.obtainChatService(app) != null }
    }
}
