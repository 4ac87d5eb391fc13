/*
 * Thin wrapper over Logger: logMessage writes every formatted message at error level, after
 * initLogger adds the Android adapter.
 */
package com.tortenex.common.helper

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

object LogHelper {

    fun initLogger() {
        Logger.addLogAdapter(AndroidLogAdapter())
    }

    fun logMessage(message: String, vararg args: Any) {
        Logger.e(null as Throwable?, message, *args)
    }
}
