/*
 * Drives NetService.addBlack against the test server and waits on the Result callback's fields,
 * not on the request. A first request reaches onSuccess and changes the stored blacklist. A repeat
 * reaches onError with the server's message, and a request made without a sign-in is refused. A
 * callback whose isAlive returns false receives neither result.
 */
package com.tortenex.common

import com.tortenex.AppTest
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.net.Callback
import com.tortenex.common.net.NetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class NetServiceTest : AppTest() {

    /**
     * Records whichever of onSuccess or onError fires; isAlive returns the alive flag, which the
     * last test turns off.
     */
    class Result : Callback<BaseBean>() {
        var bean: BaseBean? = null
        var error: String? = null
        var alive = true
        override fun onSuccess(code: Int, data: BaseBean, state: Int) { bean = data }
        override fun onError(msg: String, throwable: Throwable, code: Int) { error = msg }
        override fun isAlive() = alive
    }

    private fun addBlack(userId: String): Result {
        val result = Result()
        NetService.getInstance(RuntimeEnvironment.getApplication()).addBlack(userId, result)
        // Returns once either field is set, so the caller asserts on whichever one was filled.
        waitFor { result.bean != null || result.error != null }
        return result
    }

    @Test
    fun requestReachesOnSuccessThenARefusalOnErrorWithTheServersMessage() {
        signIn(10001)
        assertNotNull(addBlack("10002").bean)
        assertEquals(listOf(10002), server.user(10001).getAsJsonArray("blacklist").map { it.asInt })
        assertEquals("该用户已在黑名单中", addBlack("10002").error)
    }

    @Test
    fun withoutTokenTheServerRefuses() {
        assertEquals("登录已过期，请重新登录", addBlack("10002").error)
    }

    @Test
    fun aCallbackNoLongerAliveHearsNothing() {
        signIn(10001)
        val result = Result().apply { alive = false }
        NetService.getInstance(RuntimeEnvironment.getApplication()).addBlack("10002", result)
        // Waits for the server to apply the request, then sleeps and waits once more, which gives
        // a late delivery time to arrive before bean is checked.
        waitFor { server.user(10001).getAsJsonArray("blacklist").size() == 1 }
        Thread.sleep(100)
        waitFor { true }
        assertEquals(null, result.bean)
    }
}
