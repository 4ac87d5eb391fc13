/*
 * Registers one shared click handler that opens the "/user/agreement" route through ARouter.
 */
package com.tortenex.login.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal class AgreementClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/user/agreement").navigation()
    }

    companion object {

        val instance = AgreementClickListener()
    }
}
