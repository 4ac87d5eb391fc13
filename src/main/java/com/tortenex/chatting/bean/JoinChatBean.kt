package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

/**
 * Answer of joinChatRoom: the joined room and the user's role in it (0 member, 1 manager, 2 owner).
 */
class JoinChatBean(val room_id: Int = 0, val user_role: Int = 0) : BaseBean()
