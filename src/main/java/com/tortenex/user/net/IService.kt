package com.tortenex.user.net

import com.tortenex.common.net.Data
import com.tortenex.user.bean.UserProfileBean
import com.tortenex.user.bean.VersionBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit interface of the user module's endpoints.
 */
interface IService {

    /**
     * 关注(type 1)或粉丝(type 2)列表
     */
    @FormUrlEncoded
    @POST("user/friend_list")
    fun getFriendList(@FieldMap params: Map<String, String>): Call<Data<List<UserProfileBean>>>

    /**
     * 个人主页
     */
    @FormUrlEncoded
    @POST("user/home_page")
    fun getUserHomePage(@FieldMap params: Map<String, String>): Call<Data<UserProfileBean>>

    /**
     * 版本检查
     */
    @FormUrlEncoded
    @POST("user/check_version")
    fun checkVersion(@FieldMap params: Map<String, String>): Call<Data<VersionBean>>
}
