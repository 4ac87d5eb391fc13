package com.tortenex.login.net

import com.tortenex.common.bean.BaseBean
import com.tortenex.common.bean.LocalUserBean
import com.tortenex.common.net.Data
import com.tortenex.login.bean.LoginBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit interface of the sign-in endpoints.
 */
interface IService {

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("login/send_code")
    fun sendCode(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 登录：密码、验证码、微信或QQ
     */
    @FormUrlEncoded
    @POST("login/login")
    fun login(@FieldMap params: Map<String, String>): Call<Data<LoginBean>>

    /**
     * 我的资料
     */
    @FormUrlEncoded
    @POST("user/mine_info")
    fun getMineInfo(@FieldMap params: Map<String, String>): Call<Data<LocalUserBean>>

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("login/reset_pwd")
    fun resetPwd(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>
}
