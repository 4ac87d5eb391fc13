package com.tortenex.chatting.bean

/**
 * One room of the followed, hot and new room lists.
 */
class ChatListBean(
    val chat_room_id: String = "",
    val chat_room_name: String = "",
    val chat_room_icon: String = "",
    val chat_label: String = "",
    val chat_online_num: Int = 0,
    val chat_host_nick: String = "",
    val chat_host_age: String = "",
    val chat_host_gender: Int = 0,
    val locked: Int = 0
)
