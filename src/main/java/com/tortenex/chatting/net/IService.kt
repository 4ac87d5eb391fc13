/*
 * Declares the chat module's HTTP endpoints: mic seats, moderation, blacklists, room creation and
 * settings, room lists, user lookups, emoji, and the smash-egg game with its hammers, exchange,
 * ranks and records. Every method is a form-encoded POST whose body comes from one string map.
 * Every result is a Retrofit Call that wraps the shared Data envelope around the endpoint's own
 * bean or list. Nothing is sent until the caller executes or enqueues the returned Call. The
 * interface holds no state and imposes no call order.
 */
package com.tortenex.chatting.net

import com.tortenex.chatting.bean.ApplyInfoList
import com.tortenex.chatting.bean.BanUserStatusBean
import com.tortenex.chatting.bean.ChatListBean
import com.tortenex.chatting.bean.ChatRoomInfo
import com.tortenex.chatting.bean.CreateChatBean
import com.tortenex.chatting.bean.EggIndexBean
import com.tortenex.chatting.bean.EggRankBean
import com.tortenex.chatting.bean.EggRecordBean
import com.tortenex.chatting.bean.EmojiBean
import com.tortenex.chatting.bean.ExchangeListBean
import com.tortenex.chatting.bean.FollowResultBean
import com.tortenex.chatting.bean.FollowUserBean
import com.tortenex.chatting.bean.HostInfoBean
import com.tortenex.chatting.bean.IsBlackBean
import com.tortenex.chatting.bean.JackpotBean
import com.tortenex.chatting.bean.JoinChatBean
import com.tortenex.chatting.bean.LockedBean
import com.tortenex.chatting.bean.ManagerInfoBean
import com.tortenex.chatting.bean.MicStatusBean
import com.tortenex.chatting.bean.ReconnectionBean
import com.tortenex.chatting.bean.RoleSetBean
import com.tortenex.chatting.bean.RoomActivityImgBean
import com.tortenex.chatting.bean.RoomlabelBean
import com.tortenex.chatting.bean.TextStatusBean
import com.tortenex.chatting.bean.UniqueIdBean
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.bean.UserInfoList
import com.tortenex.chatting.bean.WinningInfoBean
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.net.Data
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime from these annotations, so each method's path,
 * form encoding and field-map parameter must stay together. Each path has no leading slash and is
 * resolved relative to the base URL, so that URL needs a trailing slash or its last path segment
 * is dropped. No field names are declared here, so the caller must put every key the server
 * expects into the map. A returned Call can be executed only once, so a retry needs clone().
 */
interface IService {

    /**
     * 申请上麦
     */
    @FormUrlEncoded
    @POST("chat/chat_apply")
    fun applyMic(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 回复上麦申请
     */
    @FormUrlEncoded
    @POST("chat/chat_audit_apply")
    fun applyMicOpt(@FieldMap params: Map<String, String>): Call<Data<MicStatusBean>>

    /**
     * 禁言或者禁麦
     */
    @FormUrlEncoded
    @POST("chat1003/chat_forbid")
    fun banUser4Host(@FieldMap params: Map<String, String>): Call<Data<BanUserStatusBean>>

    /**
     * 从黑名单中移除用户
     */
    @FormUrlEncoded
    @POST("chat1003/black_remove")
    fun blackRemove(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 购买砸蛋锤子
     */
    @FormUrlEncoded
    @POST("chat1009/buy_hammer")
    fun buyHammer(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 下麦
     */
    @FormUrlEncoded
    @POST("chat1006/chat_down")
    fun chatDown(@FieldMap params: Map<String, String>): Call<Data<MicStatusBean>>


    /**
     *  检测群聊是否设置密码
     */
    @FormUrlEncoded
    @POST("chat1002/chat_locked")
    fun checkRoomLock(@FieldMap params: Map<String, String>): Call<Data<LockedBean>>


    /**
     *  创建群聊
     */
    @FormUrlEncoded
    @POST("chat1011/chat_create")
    fun createChatRoom(@FieldMap params: Map<String, String>): Call<Data<CreateChatBean>>

    /**
     *  创建群聊上报
     */
    @FormUrlEncoded
    @POST("chat1005/create_room_callback")
    fun createChatRoomCallback(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>


    /**
     * 兑换商品
     */
    @FormUrlEncoded
    @POST("chat1009/egg_exchange")
    fun eggExchange(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 获取兑换列表
     */
    @FormUrlEncoded
    @POST("chat1009/egg_exchange_list")
    fun eggExchangeList(@FieldMap params: Map<String, String>): Call<Data<ExchangeListBean>>

    /**
     * 获取砸蛋首页信息
     */
    @FormUrlEncoded
    @POST("chat1009/egg_index")
    fun eggIndex(@FieldMap params: Map<String, String>): Call<Data<EggIndexBean>>

    /**
     * 头奖记录
     */
    @FormUrlEncoded
    @POST("chat1009/egg_jackpot")
    fun eggJackpot(@FieldMap params: Map<String, String>): Call<Data<List<JackpotBean>>>

    /**
     * 砸蛋排行
     */
    @FormUrlEncoded
    @POST("chat1009/egg_rank")
    fun eggRank(@FieldMap params: Map<String, String>): Call<Data<List<EggRankBean>>>

    /**
     * 砸蛋记录
     */
    @FormUrlEncoded
    @POST("chat1009/egg_record")
    fun eggRecord(@FieldMap params: Map<String, String>): Call<Data<EggRecordBean>>

    /**
     * 游戏规则
     */
    @FormUrlEncoded
    @POST("chat1009/egg_rule")
    fun eggRule(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

    /**
     * 群收藏（取消保存）
     */
    @FormUrlEncoded
    @POST("chat1011/chat_collect")
    fun followChat(@FieldMap params: Map<String, String>): Call<Data<FollowResultBean>>


    /**
     * 关注用户操作
     */
    @FormUrlEncoded
    @POST("friends1002/follower_operate")
    fun followSomeBodyAction(@FieldMap params: Map<String, String>): Call<Data<FollowUserBean>>

    /**
     * 获取上麦申请列表
     */
    @FormUrlEncoded
    @POST("chat1011/chat_apply_list")
    fun getApplyList(@FieldMap params: Map<String, String>): Call<Data<ApplyInfoList>>

    /**
     * 房主获取房间后的黑名单列表
     */
    @FormUrlEncoded
    @POST("chat1011/black_list")
    fun getBlackList(@FieldMap params: Map<String, String>): Call<Data<ArrayList<UserInfo>>>

    /**
     * 获取房主信息
     */
    @FormUrlEncoded
    @POST("chat1003/chat_info")
    fun getChatInfo(@FieldMap params: Map<String, String>): Call<Data<HostInfoBean>>

    /**
     * 加载群信息
     */
    @FormUrlEncoded
    @POST("chat1011/chat_detail")
    fun getChatRoomInfo(@FieldMap params: Map<String, String>): Call<Data<ChatRoomInfo>>

    /**
     * 获取表情包列表
     */
    @FormUrlEncoded
    @POST("emoji/emoji_list")
    fun getEmojiList(@FieldMap params: Map<String, String>): Call<Data<EmojiBean>>

    /**
     * Loads the rooms the user has collected, the same collection that followChat adds to or
     * removes from. It returns the same ArrayList of ChatListBean as getHotChats and
     * getNewRoomList, so code that handles one of these room lists can take the other two
     * unchanged.
     */
    @FormUrlEncoded
    @POST("chat1011/collect_list")
    fun getFollowChats(@FieldMap params: Map<String, String>): Call<Data<ArrayList<ChatListBean>>>

    /**
     * 群聊热度
     */
    @FormUrlEncoded
    @POST("chat1011/hot_list")
    fun getHotChats(@FieldMap params: Map<String, String>): Call<Data<ArrayList<ChatListBean>>>

    /**
     * 加载管理员列表
     */
    @FormUrlEncoded
    @POST("chat1011/room_user_list")
    fun getManagerInfo(@FieldMap params: Map<String, String>): Call<Data<ManagerInfoBean>>

    /**
     * 群聊最新
     */
    @FormUrlEncoded
    @POST("chat1011/new_list")
    fun getNewRoomList(@FieldMap params: Map<String, String>): Call<Data<ArrayList<ChatListBean>>>


    /**
     * Fetches the room labels as a plain List of RoomlabelBean inside Data, with no wrapper bean
     * around it. Any paging or total count therefore cannot come back through this result type and
     * would need a changed signature.
     */
    @FormUrlEncoded
    @POST("chat1008/get_room_label")
    fun getRoomLabel(@FieldMap params: Map<String, String>): Call<Data<List<RoomlabelBean>>>


    /**
     * Fetches one user's info as a bare UserInfo. getUserList below is the batch form and returns
     * a UserInfoList wrapper instead, so the two results are read differently even though both
     * paths sit under chat1011.
     */
    @FormUrlEncoded
    @POST("chat1011/single_info")
    fun getUserInfo(@FieldMap params: Map<String, String>): Call<Data<UserInfo>>


    /**
     *  批量获取用户信息
     */
    @FormUrlEncoded
    @POST("chat1011/list_info")
    fun getUserList(@FieldMap params: Map<String, String>): Call<Data<UserInfoList>>


    /**
     * 检测是否在黑名单中
     */
    @FormUrlEncoded
    @POST("chat1005/if_black")
    fun isBlack(@FieldMap params: Map<String, String>): Call<Data<IsBlackBean>>


    /**
     * 加入群聊
     */
    @FormUrlEncoded
    @POST("chat1003/chat_join")
    fun joinChatRoom(@FieldMap params: Map<String, String>): Call<Data<JoinChatBean>>

    /**
     * 踢出群聊
     */
    @FormUrlEncoded
    @POST("chat1003/chat_kick")
    fun kickOut(@FieldMap params: Map<String, String>): Call<Data<UniqueIdBean>>


    /**
     * Posts to chat/chat_close, one of the paths with a plain chat prefix rather than a numbered
     * one like chat1003. Any change to base URL or prefix handling must therefore cover both
     * forms. Like kickOut it answers with a UniqueIdBean, so leave and kick results can be handled
     * by the same code.
     */
    @FormUrlEncoded
    @POST("chat/chat_close")
    fun leaveChat(@FieldMap params: Map<String, String>): Call<Data<UniqueIdBean>>


    /**
     * 锁麦
     */
    @FormUrlEncoded
    @POST("chat1003/chat_lock")
    fun lockMic(@FieldMap params: Map<String, String>): Call<Data<MicStatusBean>>

    /**
     * 切换麦位
     */
    @FormUrlEncoded
    @POST("chat1003/chat_change")
    fun micCtrl(@FieldMap params: Map<String, String>): Call<Data<MicStatusBean>>


    /**
     * 管理员操作麦位(用户上下麦，闭麦)
     */
    @FormUrlEncoded
    @POST("chat1003/chat_invite")
    fun micCtrl4Host(@FieldMap params: Map<String, String>): Call<Data<MicStatusBean>>

    /**
     * 通知服务器进行开麦事件
     */
    @FormUrlEncoded
    @POST("chat/chat_switch")
    fun openMic(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>


    /**
     *  聊天重连
     */
    @FormUrlEncoded
    @POST("chat1006/chat_reconnection")
    fun reconnection(@FieldMap params: Map<String, String>): Call<Data<ReconnectionBean>>


    /**
     *  聊天举报
     */
    @FormUrlEncoded
    @POST("chat1002/chat_report")
    fun report(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>


    /**
     * 获取砸蛋开始页面图片
     */
    @FormUrlEncoded
    @POST("chat1011/egg_img")
    fun roomActivityImg(@FieldMap params: Map<String, String>): Call<Data<List<RoomActivityImgBean>>>

    /**
     * 获取房间成员id列表
     */
    @FormUrlEncoded
    @POST("chat1011/room_uid_list")
    fun roomUidList(@FieldMap params: Map<String, String>): Call<Data<List<UserInfo>>>

    /**
     * 搜索管理员
     */
    @FormUrlEncoded
    @POST("chat1011/manager_search")
    fun searchRoomUser(@FieldMap params: Map<String, String>): Call<Data<List<UserInfo>>>


    /**
     *  发送消息
     */
    @FormUrlEncoded
    @POST("chat/chat_verify")
    fun sendText(@FieldMap params: Map<String, String>): Call<Data<TextStatusBean>>


    /**
     *  设置用户角色（管理员操作）
     */
    @FormUrlEncoded
    @POST("chat1003/manager_operate")
    fun setUserRole(@FieldMap params: Map<String, String>): Call<Data<RoleSetBean>>


    /**
     * 砸蛋
     */
    @FormUrlEncoded
    @POST("chat1009/smash_egg")
    fun smashEgg(@FieldMap params: Map<String, String>): Call<Data<WinningInfoBean>>

    /**
     *  更新群信息
     */
    @FormUrlEncoded
    @POST("chat1011/chat_set")
    fun updateChatInfo(@FieldMap params: Map<String, String>): Call<Data<BaseBean>>

}
