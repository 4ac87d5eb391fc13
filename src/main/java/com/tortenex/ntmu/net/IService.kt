package com.tortenex.ntmu.net

import com.tortenex.common.bean.BannerBean
import com.tortenex.common.net.Data
import com.tortenex.ntmu.bean.SearchItemBean
import com.tortenex.ntmu.bean.RankBean
import com.tortenex.ntmu.bean.RoomRankBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit interface of the app module's endpoints.
 */
interface IService {

    /**
     * 大厅排行榜
     */
    @FormUrlEncoded
    @POST("rank/rank_list")
    fun getRankList(@FieldMap params: Map<String, String>): Call<Data<List<RankBean>>>

    /**
     * 房间排行榜
     */
    @FormUrlEncoded
    @POST("rank/room_rank")
    fun getRoomRankList(@FieldMap params: Map<String, String>): Call<Data<RoomRankBean>>

    /**
     * 广告图：one place's banners (type)
     */
    @FormUrlEncoded
    @POST("index/banner")
    fun getBannerOther(@FieldMap params: Map<String, String>): Call<Data<List<BannerBean>>>

    /**
     * 搜索：users (type 0) or rooms (type 1) by name or ID
     */
    @FormUrlEncoded
    @POST("index/search")
    fun search(@FieldMap params: Map<String, String>): Call<Data<List<SearchItemBean>>>
}
