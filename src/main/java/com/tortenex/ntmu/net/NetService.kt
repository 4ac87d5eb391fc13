package com.tortenex.ntmu.net

import android.content.Context
import com.tortenex.common.bean.BannerBean
import com.tortenex.common.net.Callback
import com.tortenex.common.net.RetrofitClient
import com.tortenex.ntmu.bean.RankBean
import com.tortenex.ntmu.bean.RoomRankBean
import com.tortenex.ntmu.bean.SearchItemBean

/**
 * Requests of the app module.
 */
@JvmSuppressWildcards
class NetService private constructor() {

    private val service: IService = RetrofitClient.create(IService::class.java)

    /**
     * A hall board; type: 0 contribution all, 1 contribution week, 2 charm all, 3 charm week,
     * 4 contribution day, 5 charm day.
     */
    fun getRankList(type: Int, callback: Callback<List<RankBean>>) {
        RetrofitClient.enqueue(service.getRankList(RetrofitClient.sign("type" to type.toString())), callback)
    }

    /**
     * A room's board; type: 0 charm all, 1 charm week, 2 charm day, 3 contribution all,
     * 4 contribution week, 5 contribution day.
     */
    fun getRoomRankList(roomId: String?, type: Int, callback: Callback<RoomRankBean>) {
        RetrofitClient.enqueue(
            service.getRoomRankList(RetrofitClient.sign("room_id" to (roomId ?: ""), "type" to type.toString())),
            callback
        )
    }

    /** The banners of one place (type). */
    fun getBannerOther(type: String, callback: Callback<List<BannerBean>>) {
        RetrofitClient.enqueue(service.getBannerOther(RetrofitClient.sign("type" to type)), callback)
    }

    /** Users (type 0) or rooms (type 1) whose name or ID matches the key word. */
    fun search(keyWord: String, type: Int, callback: Callback<List<SearchItemBean>>) {
        RetrofitClient.enqueue(service.search(RetrofitClient.sign("keyword" to keyWord, "type" to type.toString())), callback)
    }

    companion object {
        fun getInstance(context: Context): NetService {
            return NetService()
        }
    }
}
