/*
 * Calls ShareHelper.shareToPlatform with the arguments 1 and 20001. It checks that the started
 * intent is an ACTION_SEND whose text ends with a share link carrying 20001 as its id parameter.
 */
package com.tortenex.share

import android.content.Intent
import com.tortenex.AppTest
import com.tortenex.share.platform.ShareHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ShareHelperTest : AppTest() {

    @Test
    fun shareSendsTheTextWithTheRoomsLink() {
        val app = RuntimeEnvironment.getApplication()
        ShareHelper.shareToPlatform(app, 1, 20001)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("我正在丝瓜语音房间聊天，快来一起吧 http://meeting.app.example/share?id=20001",
                intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
