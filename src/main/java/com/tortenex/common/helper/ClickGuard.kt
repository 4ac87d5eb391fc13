package com.tortenex.common.helper

import android.os.SystemClock

object ClickGuard {
    private var lastClick = 0L

    /**
     * True for a click within half a second of the one before it.
     */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClick != 0L && now - lastClick < 500
        lastClick = now
        return fast
    }
}
