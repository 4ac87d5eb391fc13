/*
 * Posts a login log at most once per date value: it only fires when a token exists and the
 * formatted current date differs from the one stored under config_last_launcher, which is then
 * overwritten.
 */
package com.tortenex.common.helper

import android.content.Context
import android.text.TextUtils
import com.tortenex.common.net.NetService

object DailyLoginLogger {
    fun logDailyLogin(context: Context) {
        val currentDate = getFormatDate(System.currentTimeMillis())
        val lastLauncherDate =
            SpHelper.getString("config_last_launcher", "")
        if (!TextUtils.isEmpty(TokenHolder.getToken())
            && currentDate != lastLauncherDate
        ) {
            NetService.getInstance(context.applicationContext).postLoginLog()
            SpHelper.putString("config_last_launcher", currentDate)
        }
    }
}
