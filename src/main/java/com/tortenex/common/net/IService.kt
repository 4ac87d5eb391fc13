package com.tortenex.common.net

import com.tortenex.common.bean.BaseBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit interface of the endpoints that every module shares.
 */
interface IService {

    /**
     * 拉黑用户
     */
    @FormUrlEncoded
    @POST("chat1003/black_add")
    fun addBlack(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 每日登录记录
     */
    @FormUrlEncoded
    @POST("user/login_log")
    fun postLoginLog(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>
}
