/*
 * Lets the user reset a password. The send button requests a type 2 code for the typed phone, and
 * the submit button sends the phone, the code and the new password to resetPwd. Both requests use
 * one callback factory: it runs a success action, shows the server message on error, and ties
 * delivery to the screen's isCreated flag. A successful reset shows a tip and closes the screen.
 */
package com.tortenex.login.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.login.R
import com.tortenex.login.net.NetService

/**
 * Resets a password with the phone number, an SMS code and the new password.
 */
class FindPwdActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.login_activity_find_pwd

    override fun initData() {
        val phone = findViewById<EditText>(R.id.find_phone)
        val code = findViewById<EditText>(R.id.find_code)
        val pwd = findViewById<EditText>(R.id.find_pwd)
        // The fields are read when the button is tapped, so each request carries what is typed at
        // that moment.
        findViewById<View>(R.id.find_send).setOnClickListener {
            NetService.getInstance(this).sendCode(2, phone.text.toString(),
                    callback { ToastUtil.showTip(this, "验证码发送成功") })
        }
        findViewById<View>(R.id.find_submit).setOnClickListener {
            NetService.getInstance(this).resetPwd(phone.text.toString(), code.text.toString(), pwd.text.toString(),
                    callback {
                        ToastUtil.showTip(this, "密码已重置，请重新登录")
                        finish()
                    })
        }
    }

    /**
     * done runs only from onSuccess; errors never run it, so the screen stays open after a failed
     * reset.
     */
    private fun callback(done: () -> Unit) = object : Callback<BaseBean>() {
        override fun onSuccess(code: Int, data: BaseBean, state: Int) = done()

        override fun onError(msg: String, throwable: Throwable, code: Int) =
                ToastUtil.showNotice(this@FindPwdActivity, msg)

        // Answers from BaseActivity's isCreated flag.
        override fun isAlive() = isCreated
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FindPwdActivity::class.java))
        }
    }
}
