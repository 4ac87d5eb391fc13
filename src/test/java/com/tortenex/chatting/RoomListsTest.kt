/*
 * Exercises the room's list adapters and two of its dialogs outside their screens. Adapters are
 * filled with user or label beans, their rows are bound through row(), and the clicks are checked
 * against the server's room and user records or the callbacks the tests register. Dialog fragments
 * are hosted on a bare AppCompatActivity by show. Share intents are read back one by one from the
 * application shadow.
 */
package com.tortenex.chatting

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import appserver.ChatApi
import appserver.arr
import appserver.ints
import com.tortenex.AppTest
import com.tortenex.chatting.bean.RoomlabelBean
import com.tortenex.chatting.bean.db.MusicBean
import com.tortenex.chatting.game.MusicRepository
import com.tortenex.chatting.ui.adapter.ApplyAdapter
import com.tortenex.chatting.ui.adapter.BlackListAdapter
import com.tortenex.chatting.ui.adapter.ManagerAdapter
import com.tortenex.chatting.ui.adapter.MusicAdapter
import com.tortenex.chatting.ui.adapter.RoomLabelAdapter
import com.tortenex.chatting.ui.dialog.EmojiDialog
import com.tortenex.chatting.ui.dialog.ShareDialog
import com.tortenex.share.platform.ShareHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

class RoomListsTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Hosts the dialog on a throwaway activity. Idling the main looper runs the pending fragment
     * transaction; without it, dialog.view!! would throw.
     */
    private fun show(dialog: DialogFragment): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, "dialog")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.view!!
    }

    @Test
    fun appliesAgreedAndDeniedLeaveTheList() {
        // User 10001 joins room 20001 through a bound chat service before the adapter talks to the
        // server about that room.
        join(bindChatService(10001), "20001")
        val room = ChatApi.room(server, 20001)
        // Only 10002 is put among the applicants; 10004 is not in the list.
        room.arr("applies").add(10002)
        val adapter = ApplyAdapter()
        adapter.setItems(arrayListOf(user(10004, "丽丽"), user(10002, "小红")))
        // Both rows are bound before the first answer comes.
        val rows = listOf(adapter.row(0), adapter.row(1))
        // A row leaves the list only after the server answers, so the test waits for the item
        // count to drop before the next tap.
        rows[0].findViewById<View>(R.id.agree_btn).performClick()
        waitFor { adapter.itemCount == 1 }
        // rows[1] was bound to 10002 before the removal, so it still acts for 10002 even though
        // that user now sits at position 0.
        rows[1].findViewById<View>(R.id.deny_btn).performClick()
        waitFor { adapter.itemCount == 0 }
        // The agreed user ends up on the mic list, and the denied one is simply dropped from the
        // applicants.
        assertEquals(listOf(10004), room.arr("mic").ints())
        assertEquals(0, room.arr("applies").size())
    }

    @Test
    fun blacklistRemovalAndRefusal() {
        signIn(10001)
        // Only 10003 is blacklisted on the server; 10002 is in the adapter but not on the server
        // list.
        server.user(10001).arr("blacklist").add(10003)
        val adapter = BlackListAdapter(arrayListOf(user(10003, "阿强"), user(10002, "小红")))
        adapter.row(0).findViewById<View>(R.id.delete_btn).performClick()
        waitFor { adapter.itemCount == 1 }
        assertEquals(0, server.user(10001).arr("blacklist").size())
        // After the first removal, position 0 holds 10002, whom the server refuses to remove.
        adapter.row(0).findViewById<View>(R.id.delete_btn).performClick()
        waitFor { ShadowToast.getLatestToast() != null }
        // The toast uses a custom view, so its message is read from toast_text.
        assertEquals("该用户不在黑名单中", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text)
        // A refused removal keeps the row in the adapter.
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun managerRowReadsByRoleAndReportsTheId() {
        val ids = ArrayList<String>()
        // The first user is built with an extra 1 and reads "解除"; the second, without it, reads
        // "设置".
        val adapter = ManagerAdapter(app, listOf(user(10003, "阿强", 1), user(10004, "丽丽")))
        adapter.setListener { ids.add(it) }
        assertEquals("解除", adapter.row(0).text(R.id.tv_setting))
        val row = adapter.row(1)
        assertEquals("设置", row.text(R.id.tv_setting))
        row.findViewById<View>(R.id.tv_setting).performClick()
        // A tap on the setting button reports the row's user id as a string.
        assertEquals(listOf("10004"), ids)
    }

    @Test
    fun selectingALabelClearsTheOthers() {
        // Three labels with ids 1 to 3; only the first starts selected.
        val labels = (1..3).map { RoomlabelBean().apply { id = it; name = "标签$it"; isSelected = it == 1 } }
        val picked = ArrayList<Int>()
        val adapter = RoomLabelAdapter(app, labels)
        adapter.setListener { picked.add(it) }
        adapter.row(2).performClick()
        // Tapping the third label deselects the rest in the shared beans, reports id 3, and the
        // rebound first row's marker is no longer selected.
        assertEquals(listOf(false, false, true), labels.map { it.isSelected })
        assertEquals(listOf(3), picked)
        assertFalse(adapter.row(0).findViewById<View>(R.id.tv_selected).isSelected)
    }

    @Test
    fun trackPlaysPausesResumesAndIsDeleted() {
        val service = bindChatService(10001)
        for (path in listOf("/music/a.mp3", "/music/b.mp3")) {
            // Robolectric's media player can only prepare sources that have registered info;
            // MediaInfo(60000, 0) gives a 60-second track with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(60000, 0))
            MusicRepository.addMusic(MusicBean().apply { title = path; this.path = path })
        }
        val items = MusicRepository.getAllMusic()
        val adapter = MusicAdapter(items)
        val first = adapter.row(0)
        val content = first.findViewById<View>(R.id.item_content)
        // Taps on the same row cycle the service: the first plays track a, the second pauses it,
        // and the third resumes it.
        content.performClick()
        assertTrue(service.isPlaying && service.currentMusic.path == "/music/a.mp3")
        content.performClick()
        assertFalse(service.isPlaying)
        content.performClick()
        assertTrue(service.isPlaying)
        // Deleting the playing track clears the service's current music and removes the track from
        // the repository.
        first.findViewById<View>(R.id.delete_btn).performClick()
        assertEquals(null, service.currentMusic)
        assertEquals(listOf("/music/b.mp3"), MusicRepository.getAllMusic().map { it.path })
        // The adapter removes from the very list it was given, so items shrinks as well.
        assertEquals(1, items.size)
    }

    @Test
    fun emojiDialogShowsTheGroupsAndSelectsTheTapped() {
        signIn(10001)
        val list = show(EmojiDialog()).findViewById<RecyclerView>(R.id.emoji_group_rv)
        // The group list's adapter is set asynchronously after the dialog opens, so the test waits
        // for it.
        waitFor { list.adapter != null }
        val adapter = list.adapter!!
        assertEquals(3, adapter.itemCount)
        adapter.row(1).performClick()
        val colors = (0..2).map { (adapter.row(it).findViewById<View>(R.id.item_content).background as ColorDrawable).color }
        // The tapped group gets the grey background and the others white; the literals need
        // toInt() because hex values above Int.MAX_VALUE are Long in Kotlin.
        assertEquals(listOf(0xFFFFFFFF.toInt(), 0xFFCCCCCC.toInt(), 0xFFFFFFFF.toInt()), colors)
    }

    @Test
    fun eachShareButtonSharesTheUsersLink() {
        signIn(10001)
        val view = show(ShareDialog())
        // Each button starts an ACTION_SEND whose text ends with user 10001's share link; the
        // "platform" extras are collected in button order.
        val platforms = listOf(R.id.wx_share, R.id.circle_share, R.id.qq_share, R.id.qzone_share, R.id.weibo_share).map { id ->
            view.findViewById<View>(id).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, intent.action)
            assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("share?id=10001"))
            intent.getStringExtra("platform")
        }
        assertEquals(listOf("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo"), platforms)
        // The family invite's subject is the family name plus "邀请函", and its text ends with the
        // token link.
        ShareHelper.shareFamilyInvite(app, "星光", "t1")
        val invite = shadowOf(app).nextStartedActivity
        assertEquals("星光邀请函", invite.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("family_share?token=t1"))
    }
}
