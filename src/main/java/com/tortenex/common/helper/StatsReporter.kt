package com.tortenex.common.helper

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tortenex.common.bean.LocalUserBean
import java.util.concurrent.Executors

/**
 * The IM session: signs in to the IM service, keeps the session, and runs IM work off the main
 * thread once signed in.
 */
object StatsReporter {

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var timeouts = 0

    interface Callback {
        fun run()
        fun onFailure(reason: String)
    }

    interface ReportCallback {
        fun onSuccess()
        fun onError(msg: String)
    }

    /**
     * Counts a request that timed out, and logs it.
     */
    fun report() {
        timeouts++
        LogHelper.logMessage("request timed out, %d so far", timeouts)
    }

    /**
     * Runs the task on the IM thread; onFailure at once when no user is signed in to the IM service.
     */
    fun runAsync(callback: Callback) {
        if (TextUtils.isEmpty(TIMManager.getInstance().loginUser)) {
            callback.onFailure("IM未登录")
            return
        }
        executor.execute { callback.run() }
    }

    /**
     * Signs the user in to the IM service; the callback runs on the main thread.
     */
    fun reportLogin(userId: Int, sig: String, callback: ReportCallback) {
        TIMManager.getInstance().login(userId.toString(), sig, object : TIMCallBack {
            override fun onError(code: Int, desc: String) {
                mainHandler.post { callback.onError(desc) }
            }

            override fun onSuccess() {
                mainHandler.post { callback.onSuccess() }
            }
        })
    }

    fun saveLoginInfo(userId: Int, token: String, sig: String, user: LocalUserBean) {
        TokenHolder.UserManager.saveToken(token)
        TokenHolder.UserManager.saveUserId(userId)
        TokenHolder.UserManager.saveLocalUser(user)
        TokenHolder.UserManager.saveImConfig(user.im_config)
        SpHelper.putString("im_sig", sig)
    }

    /**
     * Signs out of the IM service and forgets the session.
     */
    fun clearSession() {
        TIMManager.getInstance().logout(null)
        TokenHolder.UserManager.clear()
    }
}
