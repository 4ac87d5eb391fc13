package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

/**
 * Answer of createChatRoom: the new room's id.
 */
class CreateChatBean(val room_id: Int = 0) : BaseBean()
