package com.tortenex.common.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /**
     * A time in seconds: hour and minute for today, with the date before it for another day.
     */
    @JvmStatic
    fun formatTime(seconds: Long): String {
        val date = Date(seconds * 1000)
        val day = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        val pattern = if (day.format(date) == day.format(Date())) "HH:mm" else "MM-dd HH:mm"
        return SimpleDateFormat(pattern, Locale.CHINA).format(date)
    }
}

/**
 * The day of a time in milliseconds, as yyyy-MM-dd.
 */
fun getFormatDate(millis: Long): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))
}
