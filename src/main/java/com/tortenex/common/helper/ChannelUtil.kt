package com.tortenex.common.helper

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /**
     * The CHANNEL meta-data of the application, or "official".
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: "official"
    }
}
