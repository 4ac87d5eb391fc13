package com.tortenex.common.core

import android.app.Application
import com.tortenex.common.helper.SpHelper

/**
 * Holds the application for the helpers that need a context, and records sign-ins.
 */
class SdkInitializer private constructor(private val application: Application) {

    fun getApplication(): Application {
        return application
    }

    /**
     * Records how and as whom the user last signed in.
     */
    fun trackSignIn(type: String, uid: String) {
        SpHelper.putString("last_sign_in", "$type:$uid")
    }

    companion object {
        lateinit var instance: SdkInitializer

        fun init(application: Application) {
            instance = SdkInitializer(application)
        }
    }
}
