/*
 * Checks two helpers against the local server and the signed-in session. The daily login logger
 * must post nothing without a token and at most once a day. The request signer adds token,
 * channel, version, device, time and nonce fields plus an MD5 signature over the sorted fields.
 */
package com.tortenex.common

import android.support.v4.util.ArrayMap
import com.tortenex.AppTest
import com.tortenex.common.helper.DailyLoginLogger
import com.tortenex.common.helper.Md5Util
import com.tortenex.common.helper.RequestSigner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class HelperTest : AppTest() {

    /**
     * The number of entries in user 10001's login_log array, or 0 when the array is absent.
     */
    private fun loginDays() = server.user(10001).getAsJsonArray("login_log")?.size() ?: 0

    @Test
    fun dailyLoginIsPostedOnceADay() {
        val context = RuntimeEnvironment.getApplication()
        DailyLoginLogger.logDailyLogin(context)
        // A fixed sleep stands in for a condition wait because the expected outcome is that
        // nothing arrives.
        Thread.sleep(200)
        waitFor { true }
        assertEquals("nothing without a token", 0, loginDays())

        signIn(10001)
        DailyLoginLogger.logDailyLogin(context)
        waitFor { loginDays() == 1 }
        // Deleting the server's record means any further post would show up as a fresh entry, so a
        // count of 0 shows that the logger skipped the second call itself.
        server.user(10001).remove("login_log")
        DailyLoginLogger.logDailyLogin(context)
        Thread.sleep(200)
        waitFor { true }
        assertEquals("not posted twice in a day", 0, loginDays())
    }

    @Test
    fun signsTokenDeviceChannelVersionTimeAndNonce() {
        signIn(10001)
        val signed = RequestSigner.sign(ArrayMap<String, String>().apply { put("user_id", "7") })
        assertEquals("token-10001", signed["token"])
        assertEquals("official", signed["channel"])
        assertEquals("v100", signed["version_code"])
        assertTrue(signed["device_id"]!!.isNotEmpty())
        // The timestamp is in seconds and must be within 5 s of now.
        assertTrue(Math.abs(signed["timestamp"]!!.toLong() - System.currentTimeMillis() / 1000) < 5)
        assertEquals(32, signed["nonceStr"]!!.length)
        // Rebuilds the signed text: every field except sign, sorted by key and joined as key=value
        // with "&", then hashed with the secret appended.
        val text = signed.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("&") { it.key + "=" + it.value }
        assertEquals(Md5Util.md5(text + "YOUR_APP_SECRET"), signed["sign"])
        val again = RequestSigner.sign(ArrayMap<String, String>().apply { put("user_id", "8") })
        // A different user_id must give a different signature.
        assertNotEquals(signed["sign"], again["sign"])
    }
}
