package com.tortenex.user.view.level

import android.content.Context
import android.content.Intent
import com.tortenex.common.core.BaseActivity
import com.tortenex.user.R

/**
 * The level screen: the wealth and charm grades and the amount each one starts at.
 */
class LevelActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.user_activity_level

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LevelActivity::class.java))
        }
    }
}
