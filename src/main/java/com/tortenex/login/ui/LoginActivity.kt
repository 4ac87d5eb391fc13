/*
 * A sign-in screen that logs the user in with a password, an SMS code, or a WeChat or QQ account,
 * then builds the session and leaves the screen. Every route ends in requestLogin, which sends all
 * input fields plus a type code to NetService. On success, handleLoginBean saves the token and
 * user id, fetches the profile and reports the login to StatsReporter. Only after that report
 * succeeds does it post LoginEvent and either join a chat room or open the main screen. The
 * loading dialog's show and dismiss listeners drive the `loading` flag that blocks repeat taps, so
 * each failure path dismisses the dialog through resetLoginButton.
 */
package com.tortenex.login.ui

import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortenex.chatting.ChatService
import com.tortenex.chatting.api.ChatServiceHolder
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.bean.event.LoginEvent
import com.tortenex.common.core.BaseActivity
import com.tortenex.common.core.SdkInitializer
import com.tortenex.common.core.dialog.LoadingDialog
import com.tortenex.common.helper.ClickGuard
import com.tortenex.common.helper.StatsReporter
import com.tortenex.common.helper.TokenHolder
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback
import com.tortenex.login.R
import com.tortenex.login.bean.LoginBean
import com.tortenex.login.net.NetService
import com.tortenex.share.callback.LoginCallback
import com.tortenex.share.platform.ThirdPartyLogin
import kotlinx.android.synthetic.main.login_activity_login.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/login/login")
class LoginActivity : BaseActivity() {
    /**
     * Created in initData. Its listeners are the only writers of `loading`, so dismissing it is
     * what re-enables the login buttons.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login
    }

    /**
     * False is password mode (phone or ID plus password, sent as pwdType). True is SMS mode (phone
     * plus code, sent as phoneType). It starts false, and the toggle at phone_login_btn flips it.
     */
    private var phoneLoginMode: Boolean = false

    /**
     * True while the loading dialog is showing; the login and third-party handlers ignore taps
     * while it is set.
     */
    private var loading: Boolean = false

    /**
     * Type codes passed to the server as `type` and mapped to a sign-in label in storeLoginType.
     */
    val phoneType: Int = 0x01

    val wxType: Int = 0x02

    val qqType: Int = 0x03

    val pwdType: Int = 0x04

    override fun initData() {

        loadingDialog = LoadingDialog(this)
        loadingDialog.setCancelable(false)
        // Setting the flag from listeners keeps it in step with the dialog no matter which path
        // shows or dismisses it.
        loadingDialog.setOnShowListener { loading = true }
        loadingDialog.setOnDismissListener { loading = false }

        if (phoneLoginMode) {
            phone_edit.hint = "请输入手机号码"
        } else {
            phone_edit.hint = "请输入手机号码或蓝莓ID"
        }
        login_btn.setOnClickListener {
            // The two fields of the current mode must be non-empty, or a notice is shown.
            // ClickGuard.isFastClick then drops rapid repeat taps before the dialog is shown and
            // the request is sent.
            if (!loading) {
                if (phoneLoginMode) {
                    if (!TextUtils.isEmpty(phone_edit.text.toString()) &&
                            !TextUtils.isEmpty(vcode_edit.text.toString())) {
                        if (!ClickGuard.isFastClick()) {
                            loadingDialog.show()
                            performLogin(phoneType)
                        }
                    } else {
                        ToastUtil.showNotice(this, "手机号和验证码不可为空")
                    }
                } else {
                    if (!TextUtils.isEmpty(phone_edit.text.toString()) && !TextUtils.isEmpty(pwd_edit.text.toString())) {
                        if (!ClickGuard.isFastClick()) {
                            loadingDialog.show()
                            performLogin(pwdType)
                        }
                    } else {
                        ToastUtil.showNotice(this, "手机号和密码不可为空")
                    }
                }
            }
        }

        send_vcode_btn.setOnClickListener { sendVcode() }

        // Swaps between password and SMS mode: the visible input and helper views, the toggle icon
        // and the hint. Text already typed stays in the hidden fields, and requestLogin reads all
        // three fields whatever the mode.
        phone_login_btn.setOnClickListener {
            if (phoneLoginMode) {
                phoneLoginMode = false
                vcode_edit.visibility = View.GONE
                send_vcode_btn.visibility = View.GONE
                pwd_edit.visibility = View.VISIBLE
                tv_forget_pwd.visibility = View.VISIBLE
                phone_login_btn.setBackgroundResource(R.drawable.login_phone)
                phone_edit.hint = "请输入手机号码或蓝莓ID"
            } else {
                phoneLoginMode = true
                vcode_edit.visibility = View.VISIBLE
                send_vcode_btn.visibility = View.VISIBLE
                pwd_edit.visibility = View.GONE
                tv_forget_pwd.visibility = View.GONE
                phone_login_btn.setBackgroundResource(R.drawable.login_pwd)
                phone_edit.hint = "请输入手机号码"
            }
        }

        tv_forget_pwd.setOnClickListener {
            FindPwdActivity.start(this)
        }

        // A sixty-second cooldown that ticks once per second. It starts only after a code is sent
        // successfully. Each tick greys out and disables the send button, and onFinish restores
        // its colour, label and clickability.
        mCountDownTimer = object : CountDownTimer(1000 * 60, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // millisUntilFinished is the remaining milliseconds and integer division floors it, e.g. 59999 shows
                // 59s.
                send_vcode_btn.text = "(" + (millisUntilFinished / 1000).toString() + "s后重新发送)"
                send_vcode_btn.setTextColor(Color.parseColor("#AAAAAA"))
                send_vcode_btn.isClickable = false
            }

            override fun onFinish() {
                send_vcode_btn.setTextColor(Color.parseColor("#FF6086"))
                send_vcode_btn.text = "获取验证码"
                send_vcode_btn.isClickable = true
            }
        }

        agreement_content.setOnClickListener(AgreementClickListener.instance)

        // Shows the dialog before the SDK call. On success the call continues into performLogin
        // with the returned identity and leaves the dialog up. Error or cancel dismisses the
        // dialog, which clears `loading`, and shows a notice.
        wx_login_btn.setOnClickListener {
            if (!loading) {
                loadingDialog.show()
                ThirdPartyLogin.loginWechat(object : LoginCallback {
                    override fun onSuccess(openId: String, unionId: String, gender: String, nickName: String) {
                        performLogin(wxType, openId, unionId, gender, nickName)
                    }

                    override fun onError(msg: String) {
                        loadingDialog.dismiss()
                        ToastUtil.showNotice(this@LoginActivity, msg)
                    }

                    override fun onCancel() {
                        loadingDialog.dismiss()
                        ToastUtil.showNotice(this@LoginActivity, "登录取消了")
                    }
                })
            }
        }

        // The same flow as the WeChat button, but it logs in with qqType.
        qq_login_btn.setOnClickListener {
            if (!loading) {
                loadingDialog.show()
                ThirdPartyLogin.loginQq(object : LoginCallback {
                    override fun onSuccess(openId: String, unionId: String, gender: String, nickName: String) {
                        performLogin(qqType, openId, unionId, gender, nickName)
                    }

                    override fun onError(msg: String) {
                        loadingDialog.dismiss()
                        ToastUtil.showNotice(this@LoginActivity, msg)
                    }

                    override fun onCancel() {
                        loadingDialog.dismiss()
                        ToastUtil.showNotice(this@LoginActivity, "登录取消了")
                    }
                })
            }
        }

        // From API 23 on, the content is laid out behind the status bar and the status bar is
        // asked for dark icons; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Declared lateinit but assigned in initData. onDestroy's cancel relies on initData having run
     * first.
     */
    private lateinit var mCountDownTimer: CountDownTimer

    /**
     * Calls NetService.sendCode only when the phone text is exactly 11 characters long. Any other
     * input returns without a message. A successful send shows a tip and starts the cooldown
     * timer; an error shows the server message.
     */
    private fun sendVcode() {
        val phone = phone_edit.text.toString()
        if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            NetService.getInstance(this).sendCode(1, phone, object : Callback<BaseBean>() {
                override fun onSuccess(code: Int, data: BaseBean, state: Int) {
                    ToastUtil.showTip(this@LoginActivity, "验证码发送成功")
                    mCountDownTimer.start()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtil.showNotice(this@LoginActivity, msg)
                }

                // Ties the callback to this activity's isCreated state.
                override fun isAlive(): Boolean = isCreated
            })
        }
    }

    /**
     * Maps a type code to a label for SdkInitializer.trackSignIn. Any code other than wxType,
     * qqType or pwdType, including phoneType, is reported as "PHONE".
     */
    private fun storeLoginType(type: Int, uid: String) {
        if (type == wxType) {
            //微信登陆
            SdkInitializer.instance.trackSignIn("WX", uid)
        } else if (type == qqType) {
            //QQ登陆
            SdkInitializer.instance.trackSignIn("QQ", uid)
        } else if (type == pwdType) {
            //密码登录
            SdkInitializer.instance.trackSignIn("PWD", uid)
        } else {
            //手机号
            SdkInitializer.instance.trackSignIn("PHONE", uid)
        }
    }

    /**
     * The defaults let the phone and password paths pass only a type, while the third-party paths
     * pass the identity returned by the login SDK. It hands everything straight to requestLogin.
     */
    private fun performLogin(type: Int, openId: String = "", unionId: String = "", gender: String = "", name: String = "") {
        requestLogin(type, openId, unionId, gender, name)
    }

    /**
     * Reads the password, phone and code text from all three inputs and sends them with the type
     * and third-party fields. On success, the sign-in is tracked under the returned user_id before
     * the session is built. On error, a notice is shown and the dialog is dismissed.
     */
    private fun requestLogin(type: Int, openId: String, unionId: String, gender: String, name: String) {
        NetService.getInstance(this).login(pwd_edit.text.toString(), phone_edit.text.toString(),
                vcode_edit.text.toString(), type, openId, unionId,
                gender, name, object : Callback<LoginBean>() {
            override fun onSuccess(code: Int, data: LoginBean, state: Int) {
                storeLoginType(type, data.user_id.toString())
                handleLoginBean(data)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(this@LoginActivity, msg)
                resetLoginButton()
            }

            override fun isAlive(): Boolean = isCreated
        })
    }

    /**
     * Runs three steps in a chain: save the token and user id to TokenHolder, fetch the profile
     * with the package name, then report the login with its sig. A profile failure only resets the
     * button. A report failure also calls StatsReporter.clearSession first. In both cases the
     * token saved at the start is left in TokenHolder.
     */
    private fun handleLoginBean(loginBean: LoginBean) {
        TokenHolder.UserManager.saveToken(loginBean.token)
        TokenHolder.UserManager.saveUserId(loginBean.user_id)
        NetService.getInstance(this).getMineInfo(packageName, object : Callback<LocalUserBean>() {
            override fun onSuccess(code: Int, data: LocalUserBean, state: Int) {
                StatsReporter.reportLogin(loginBean.user_id, loginBean.sig, object : StatsReporter.ReportCallback {
                    override fun onSuccess() {
                        // Subscribers hear about the login before any navigation happens.
                        // saveLoginInfo stores the user id, token, sig and the profile just
                        // fetched.
                        EventBus.getDefault().post(LoginEvent(true))
                        ToastUtil.showTip(this@LoginActivity, "登录成功")
                        StatsReporter.saveLoginInfo(loginBean.user_id, loginBean.token, loginBean.sig, data)
                        // A non-zero room_id sends the user straight into that chat room through
                        // ChatService, and a join error only shows a notice. A room_id of 0 opens
                        // the main route with the bottom slide animations and finishes this screen
                        // in onArrival, once the router reaches its target.
                        if (loginBean.room_id != 0) {
                            ChatServiceHolder.getChatService().joinRoom(this@LoginActivity, loginBean.room_id.toString(),
                                    object : ChatService.ChatCallback {
                                        override fun onSuccess() {}
                                        override fun onError(msg: String) {
                                            ToastUtil.showNotice(this@LoginActivity, msg)
                                        }
                                    })
                        } else {
                            ARouter.getInstance().build("/main/main")
                                    .withTransition(com.tortenex.common.R.anim.anim_bottom_in,
                                            com.tortenex.common.R.anim.anim_bottom_out)
                                    .navigation(this@LoginActivity, object : NavCallback() {
                                        override fun onArrival(postcard: Postcard?) {
                                            finish()
                                        }
                                    })
                        }
                        // Runs right after the room join or navigation is started, not after it
                        // completes. It dismisses the dialog and changes the button text to the
                        // success label.
                        showLoginSuccess()
                    }

                    override fun onError(msg: String) {
                        StatsReporter.clearSession()
                        ToastUtil.showNotice(this@LoginActivity, msg)
                        resetLoginButton()
                    }
                })
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtil.showNotice(this@LoginActivity, msg)
                resetLoginButton()
            }

            override fun isAlive(): Boolean = isCreated
        })
    }

    private fun showLoginSuccess() {
        loadingDialog.dismiss()
        login_btn.text = "登录成功"
    }

    private fun resetLoginButton() {
        loadingDialog.dismiss()
        login_btn.text = "登录"
    }

    /**
     * Cancels the cooldown so that tick callbacks stop changing this activity's views after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer.cancel()
    }

}
