/*
 * Runs Wechat or QQ login through ShareSDK and turns the platform's result into a LoginCallback
 * call. Each login method fetches the platform, requests the user's info with showUser and
 * attaches a listener. Each listener builds openId, unionId, gender and nickname from the result.
 * Every outcome, whether success, cancel or error, is posted to a Handler on the main looper, so
 * LoginCallback always runs on the main thread.
 */
package com.tortenex.share.platform

import android.os.Handler
import android.os.Looper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.tortenex.share.callback.LoginCallback
import java.util.HashMap

object ThirdPartyLogin{



    fun loginWechat(callback :LoginCallback) {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.showUser(null)
        wechat.platformActionListener = WechatLoginListener(callback)
    }

    fun loginQq(callback: LoginCallback) {
        val qq = ShareSDK.getPlatform(QQ.NAME)
        // 清除旧的授权后重新授权
        if (qq.isAuthValid) {
            qq.removeAccount(true)
        }
        qq.showUser(null)

        qq.setPlatformActionListener(QqLoginListener(callback))
    }


    class WechatLoginListener(private val callback: LoginCallback) : PlatformActionListener{
        override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
           val unionId = res["unionid"] as String
           val openId = res["openid"] as String
           // The numeric sex is shifted up by one before it is passed on as text, so 1 becomes "2"
           // and 0 becomes "1".
           val sex = res["sex"] as Int + 1
           val nickName = res["nickname"] as String
            Handler(Looper.getMainLooper()).post{
                callback.onSuccess(openId, unionId, sex.toString(), nickName)
            }
        }

        override fun onCancel(platform: Platform?, action: Int) {
            Handler(Looper.getMainLooper()).post{
                callback.onCancel()
            }
        }

        override fun onError(platform: Platform?, errorCode: Int, throwable: Throwable?) {
            Handler(Looper.getMainLooper()).post{
                // The message carries only the error code; the throwable is not passed to the
                // callback.
                callback.onError("错误码 = $errorCode")
            }
        }
    }


    class QqLoginListener(private val callback: LoginCallback) : PlatformActionListener{
        override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>) {
            // Reads the user's fields from platform.db, not from the res map that the Wechat
            // listener uses.
            val openId = platform.db.get("userID")
            // A gender of "0" maps to "1", and any other value maps to "2".
            val sex = if (platform.db.get("gender") == "0") "1" else "2"
            val nickName = platform.db.get("nickname")

            Handler(Looper.getMainLooper()).post {
               // This listener reads no unionId, so it passes an empty string in that position.
               callback.onSuccess(openId, "", sex, nickName)
            }

        }

        override fun onCancel(platform: Platform?, action: Int) {

            Handler(Looper.getMainLooper()).post {
              callback.onCancel()
            }

        }

        override fun onError(platform: Platform?, errorCode: Int, throwable: Throwable?) {

            Handler(Looper.getMainLooper()).post {
                callback.onError("错误码 = $errorCode")
            }
        }
    }
}
