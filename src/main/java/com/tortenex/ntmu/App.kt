package com.tortenex.ntmu

import android.app.Application
import com.alibaba.android.arouter.launcher.RouterStarter
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.common.core.SdkInitializer
import com.tortenex.common.helper.DailyLoginLogger
import com.tortenex.common.helper.LogHelper
import com.tortenex.share.platform.MobSdkInitializer
import com.tortenex.user.update.VersionChecker

/**
 * The application: sets up logging, the share SDK and the router with the app's routes, binds the
 * chat service, logs the day's first start and checks for a new version.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        SdkInitializer.init(this)
        LogHelper.initLogger()
        MobSdkInitializer.init(this)
        RouterStarter.start(this, AppRoutes())
        ChatServiceHolder.connect(this, object : ChatServiceHolder.OnReadyListener {
            override fun onReady() {
                LogHelper.logMessage("chat service ready")
            }
        })
        DailyLoginLogger.logDailyLogin(this)
        VersionChecker.checkVersion(this)
    }
}
