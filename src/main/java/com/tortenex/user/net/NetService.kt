package com.tortenex.user.net

import android.content.Context
import com.tortenex.common.net.Callback
import com.tortenex.common.net.RetrofitClient
import com.tortenex.user.bean.UserProfileBean
import com.tortenex.user.bean.VersionBean

/**
 * Requests of the user module.
 */
class NetService private constructor() {

    private val service: IService = RetrofitClient.create(IService::class.java)

    /**
     * type 1: the users the signed-in user follows; 2: its fans.
     */
    fun getFriendList(type: Int, callback: Callback<List<UserProfileBean>>) {
        RetrofitClient.enqueue(service.getFriendList(RetrofitClient.sign("type" to "$type")), callback)
    }

    fun getUserHomePage(userId: String, callback: Callback<UserProfileBean>) {
        RetrofitClient.enqueue(service.getUserHomePage(RetrofitClient.sign("user_id" to userId)), callback)
    }

    /**
     * The current version of the app of this package name.
     */
    fun checkVersion(packageName: String, callback: Callback<VersionBean>) {
        RetrofitClient.enqueue(service.checkVersion(RetrofitClient.sign("package_name" to packageName)), callback)
    }

    companion object {
        fun getInstance(context: Context): NetService {
            return NetService()
        }
    }
}
