/*
 * Each request signs its form fields with RetrofitClient.sign and hands the call to
 * RetrofitClient.enqueue. postLoginLog passes no callback, so its answer is dropped.
 */
package com.tortenex.common.net

import android.content.Context
import com.tortenex.common.bean.BaseBean

/**
 * Requests that every module shares.
 */
class NetService private constructor() {

    private val service: IService = RetrofitClient.create(IService::class.java)

    fun addBlack(userId: String, callback: Callback<BaseBean>) {
        RetrofitClient.enqueue(service.addBlack(RetrofitClient.sign("user_id" to userId)), callback)
    }

    fun postLoginLog() {
        RetrofitClient.enqueue(service.postLoginLog(RetrofitClient.sign()), null)
    }

    companion object {
        /**
         * Builds a new instance on each call.
         */
        fun getInstance(context: Context): NetService {
            return NetService()
        }
    }
}
