package com.tortenex.ntmu.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.common.helper.TokenHolder

/**
 * The launcher: the sign-in screen when no token is stored, else the main screen.
 */
class LauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = if (TextUtils.isEmpty(TokenHolder.getToken())) "/login/login" else "/main/main"
        ARouter.getInstance().build(path).navigation(this)
        finish()
    }
}
