package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

/**
 * Answer of checkRoomLock: 1 when the room asks for a password.
 */
class LockedBean(val locked: Int = 0) : BaseBean()
