package com.tortenex.ntmu.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.common.helper.SpHelper
import com.tortenex.common.helper.StatsReporter
import com.tortenex.common.helper.TokenHolder

/**
 * The launcher: the sign-in screen when no token is stored, else, once the stored session has
 * signed in to the IM service again, the main screen.
 */
class LauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (TextUtils.isEmpty(TokenHolder.getToken())) {
            open("/login/login")
            return
        }
        StatsReporter.reportLogin(TokenHolder.UserManager.getUserId(), SpHelper.getString("im_sig", ""),
            object : StatsReporter.ReportCallback {
                override fun onSuccess() = open("/main/main")
                override fun onError(msg: String) = open("/main/main")
            })
    }

    private fun open(path: String) {
        ARouter.getInstance().build(path).navigation(this)
        finish()
    }
}
