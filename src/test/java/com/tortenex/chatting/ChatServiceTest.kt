package com.tortenex.chatting

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.tortenex.AppTest
import com.tortenex.chatting.ui.dialog.ChatPasswordDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class ChatServiceTest : AppTest() {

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
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val owner = bindChatService(10002)
        assertEquals("ok", join(owner, activity, "20002", null))
        assertTrue(owner.isOwner && owner.roomId == "20002")

        val member = bindChatService(10001)
        assertEquals("房间密码错误", join(member, activity, "20002", "0000"))
        assertEquals("ok", join(member, activity, "20002", "1234"))
        assertEquals(0, member.role)
        assertEquals("20002", member.roomId)
        assertTrue(server.db.getAsJsonArray("rooms")[1].asJsonObject.getAsJsonArray("members").map { it.asInt }.contains(10001))
    }
}
