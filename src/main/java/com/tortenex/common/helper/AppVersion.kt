/*
 * Reads this app's versionCode from the PackageManager, through the application that
 * SdkInitializer.instance holds.
 */
package com.tortenex.common.helper

import com.tortenex.common.core.SdkInitializer

object AppVersion {
    fun getVersionCode(): Int {
        val app = SdkInitializer.instance.getApplication()
        @Suppress("DEPRECATION")
        return app.packageManager.getPackageInfo(app.packageName, 0).versionCode
    }
}
