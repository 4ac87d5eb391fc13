/*
 * Reads and writes typed values in the private "config" SharedPreferences of the application held
 * by SdkInitializer, so SdkInitializer must hold the application before any call. Each method
 * looks the file up again rather than caching it. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background, so a read right after a put already sees the
 * new value.
 */
package com.tortenex.common.helper

import android.content.Context
import com.tortenex.common.core.SdkInitializer

object SpHelper {
    fun putString(key: String, value: String) {
        SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .edit().putString(key, value)
            .apply()
    }

    /**
     * defValue is returned only when the key is absent; a key stored with another type makes these
     * typed getters throw ClassCastException.
     */
    fun getString(key: String, defValue: String): String {
        return SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .getString(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .edit().putInt(key, value)
            .apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        return SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .getInt(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .edit().putBoolean(key, value)
            .apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .getBoolean(key, defValue)
    }

    fun putLong(key: String, value: Long) {
        SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .edit().putLong(key, value)
            .apply()
    }

    fun getLong(key: String, defValue: Long): Long {
        return SdkInitializer.instance.getApplication()
            .getSharedPreferences("config", Context.MODE_PRIVATE)
            .getLong(key, defValue)
    }
}
