/*
 * Wraps the sign-in endpoints of IService. Each method turns its arguments into named pairs and
 * passes them through RetrofitClient.sign to get the field map the endpoint takes. It then hands
 * that call and the caller's callback to RetrofitClient.enqueue. An instance holds only the
 * Retrofit proxy, and callers reach it through getInstance.
 */
package com.tortenex.login.net

import android.content.Context
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.net.Callback
import com.tortenex.common.net.RetrofitClient
import com.tortenex.login.bean.LoginBean

/**
 * Requests of the sign-in screens.
 */
class NetService private constructor() {

    /**
     * Built once per NetService, so every request made through one instance shares this proxy.
     */
    private val service: IService = RetrofitClient.create(IService::class.java)

    /**
     * type 1 sends a sign-in code, 2 a password reset code.
     */
    fun sendCode(type: Int, phone: String, callback: Callback<BaseBean>) {
        RetrofitClient.enqueue(service.sendCode(RetrofitClient.sign("type" to type.toString(), "phone" to phone)), callback)
    }

    /**
     * Sends all eight fields for every kind of sign-in, with type as decimal text (3 becomes "3");
     * openId and unionId travel as openid and unionid.
     */
    fun login(password: String, phone: String, code: String, type: Int, openId: String, unionId: String,
              sex: String, nickname: String, callback: Callback<LoginBean>) {
        RetrofitClient.enqueue(service.login(RetrofitClient.sign("password" to password, "phone" to phone,
                "code" to code, "type" to type.toString(), "openid" to openId, "unionid" to unionId,
                "sex" to sex, "nickname" to nickname)), callback)
    }

    fun getMineInfo(packageName: String, callback: Callback<LocalUserBean>) {
        RetrofitClient.enqueue(service.getMineInfo(RetrofitClient.sign("package_name" to packageName)), callback)
    }

    fun resetPwd(phone: String, code: String, password: String, callback: Callback<BaseBean>) {
        RetrofitClient.enqueue(service.resetPwd(RetrofitClient.sign("phone" to phone, "code" to code,
                "password" to password)), callback)
    }

    companion object {
        /**
         * Returns a new NetService, and so a new proxy, on each call; the context argument plays
         * no part in it.
         */
        fun getInstance(context: Context): NetService {
            return NetService()
        }
    }
}
