/*
 * Passes the Application to MobSDK.init so the Mob SDK is set up before it is used.
 */
package com.tortenex.share.platform

import android.app.Application
import com.mob.MobSDK

object MobSdkInitializer {

    fun init(context: Application) {
        MobSDK.init(context)
    }
}
