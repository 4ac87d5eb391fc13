package com.tortenex.chatting.bean

/**
 * The kinds of a room message, its opt field.
 */
object MsgType {
    const val TEXT_MSG = 1
    const val JOIN_CHAT = 2
    const val BAN_USER_WORD = 3
    const val GIFT = 4
    const val NOTICE = 5
    const val OFFICE_MSG = 6
    const val EMOJI = 7
    const val ROOM_COLLECT = 8
    const val WINNING_MSG = 9
    const val GOLDEN_EGGS_UPGRADE = 10
}
