/*
 * Sends the chat room, user, report, emoji, room list and egg game requests. Each method turns its
 * arguments into name and value pairs of strings and hands them to RetrofitClient.sign. The result
 * goes to the IService method of the same name, and that call goes to RetrofitClient.enqueue with
 * the caller's callback. So every result arrives through that Callback and none is returned. Int
 * arguments go out as decimal text, so userId 42 becomes "42", and the class keeps no state
 * between calls beyond its IService.
 */
package com.tortenex.chatting.net

import android.content.Context
import com.tortenex.chatting.bean.BanUserStatusBean
import com.tortenex.chatting.bean.ChatListBean
import com.tortenex.chatting.bean.CreateChatBean
import com.tortenex.chatting.bean.EggRecordBean
import com.tortenex.chatting.bean.EmojiBean
import com.tortenex.chatting.bean.FollowUserBean
import com.tortenex.chatting.bean.JoinChatBean
import com.tortenex.chatting.bean.LockedBean
import com.tortenex.chatting.bean.MicStatusBean
import com.tortenex.chatting.bean.TextStatusBean
import com.tortenex.chatting.bean.UniqueIdBean
import com.tortenex.chatting.bean.UserInfo
import com.tortenex.chatting.bean.UserInfoList
import com.tortenex.common.bean.BaseBean
import com.tortenex.common.net.Callback
import com.tortenex.common.net.RetrofitClient

/**
 * The chat rooms' and the egg game's requests, over IService.
 */
class NetService private constructor() {

    /**
     * Built by RetrofitClient.create when the NetService is constructed; since getInstance makes a
     * new NetService on each call, each instance carries its own service.
     */
    private val service: IService = RetrofitClient.create(IService::class.java)

    fun checkRoomLock(roomId: String, callback: Callback<LockedBean>) {
        RetrofitClient.enqueue(service.checkRoomLock(RetrofitClient.sign("room_id" to roomId)), callback)
    }

    fun joinChatRoom(roomId: String, password: String, callback: Callback<JoinChatBean>) {
        RetrofitClient.enqueue(service.joinChatRoom(RetrofitClient.sign("room_id" to roomId, "password" to password)), callback)
    }

    fun leaveChat(roomId: String, callback: Callback<UniqueIdBean>) {
        RetrofitClient.enqueue(service.leaveChat(RetrofitClient.sign("room_id" to roomId)), callback)
    }

    fun createChatRoom(icon: String, name: String, password: String, intro: String, labelId: Int, locked: Int,
                       background: String, welcome: String, type: String, callback: Callback<CreateChatBean>) {
        // All nine values go out as strings: labelId 5 and locked 1 become "5" and "1", and the
        // text arguments are passed as given, empty or not.
        RetrofitClient.enqueue(service.createChatRoom(RetrofitClient.sign("icon" to icon, "name" to name,
            "password" to password, "intro" to intro, "label_id" to labelId.toString(), "locked" to locked.toString(),
            "background" to background, "welcome" to welcome, "type" to type)), callback)
    }

    fun kickOut(roomId: String, userId: Int, callback: Callback<UniqueIdBean>) {
        // With roomId "r1" and userId 7 the pairs handed to sign are room_id=r1 and user_id=7.
        RetrofitClient.enqueue(service.kickOut(RetrofitClient.sign("room_id" to roomId, "user_id" to userId.toString())), callback)
    }

    /** type: 0 the mic, 1 words. */
    fun banUser4Host(roomId: String, userId: Int, type: Int, callback: Callback<BanUserStatusBean>) {
        // type is forwarded as its decimal text with no check here, so type 1 is sent as "1".
        RetrofitClient.enqueue(service.banUser4Host(RetrofitClient.sign("room_id" to roomId,
            "user_id" to userId.toString(), "type" to type.toString())), callback)
    }

    /** type: 1 onto the mic, 0 off it. */
    fun micCtrl4Host(roomId: String, userId: Int, type: Int, callback: Callback<MicStatusBean>) {
        RetrofitClient.enqueue(service.micCtrl4Host(RetrofitClient.sign("room_id" to roomId,
            "user_id" to userId.toString(), "type" to type.toString())), callback)
    }

    /** type: 0 agree, 1 deny. */
    fun applyMicOpt(roomId: String, userId: Int, type: Int, callback: Callback<MicStatusBean>) {
        RetrofitClient.enqueue(service.applyMicOpt(RetrofitClient.sign("room_id" to roomId,
            "user_id" to userId.toString(), "type" to type.toString())), callback)
    }

    fun sendText(roomId: String, content: String, callback: Callback<TextStatusBean>) {
        RetrofitClient.enqueue(service.sendText(RetrofitClient.sign("room_id" to roomId, "content" to content)), callback)
    }

    fun getUserList(roomId: String, callback: Callback<UserInfoList>) {
        RetrofitClient.enqueue(service.getUserList(RetrofitClient.sign("room_id" to roomId)), callback)
    }

    fun getUserInfo(roomId: String, userId: Int, callback: Callback<UserInfo>) {
        RetrofitClient.enqueue(service.getUserInfo(RetrofitClient.sign("room_id" to roomId, "user_id" to userId.toString())), callback)
    }

    fun followSomeBodyAction(userId: Int, callback: Callback<FollowUserBean>) {
        RetrofitClient.enqueue(service.followSomeBodyAction(RetrofitClient.sign("user_id" to userId.toString())), callback)
    }

    fun report(id: String, type: Int, reason: Int, callback: Callback<BaseBean>) {
        // id stays the string it was given, while type and reason are turned into decimal text,
        // e.g. reason 3 becomes "3".
        RetrofitClient.enqueue(service.report(RetrofitClient.sign("id" to id, "type" to type.toString(),
            "reason" to reason.toString())), callback)
    }

    fun blackRemove(userId: String, callback: Callback<BaseBean>) {
        RetrofitClient.enqueue(service.blackRemove(RetrofitClient.sign("user_id" to userId)), callback)
    }

    fun buyHammer(count: Int, callback: Callback<BaseBean>) {
        RetrofitClient.enqueue(service.buyHammer(RetrofitClient.sign("count" to count.toString())), callback)
    }

    fun eggRecord(page: Int, callback: Callback<EggRecordBean>) {
        RetrofitClient.enqueue(service.eggRecord(RetrofitClient.sign("page" to page.toString())), callback)
    }

    fun getEmojiList(callback: Callback<EmojiBean>) {
        // sign is called with no pairs, since the emoji list takes no parameters; the whole
        // EmojiBean comes back through the callback.
        RetrofitClient.enqueue(service.getEmojiList(RetrofitClient.sign()), callback)
    }

    /** One page (from 1) of the rooms the user collected. */
    fun getFollowChats(page: Int, callback: Callback<ArrayList<ChatListBean>>) {
        // RoomListFragment asks for page 1 on refresh and for the page after the last non-empty
        // one when scrolled to the end.
        RetrofitClient.enqueue(service.getFollowChats(RetrofitClient.sign("page" to page.toString())), callback)
    }

    /** One page of the rooms, the hottest first. */
    fun getHotChats(page: Int, callback: Callback<ArrayList<ChatListBean>>) {
        RetrofitClient.enqueue(service.getHotChats(RetrofitClient.sign("page" to page.toString())), callback)
    }

    /** One page of the rooms, the newest first. */
    fun getNewRoomList(page: Int, callback: Callback<ArrayList<ChatListBean>>) {
        RetrofitClient.enqueue(service.getNewRoomList(RetrofitClient.sign("page" to page.toString())), callback)
    }

    companion object {
        /**
         * Each call builds a fresh NetService, and with it a fresh IService from
         * RetrofitClient.create.
         */
        fun getInstance(context: Context): NetService {
            return NetService()
        }
    }
}
