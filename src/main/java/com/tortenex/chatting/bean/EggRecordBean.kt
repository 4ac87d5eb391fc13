package com.tortenex.chatting.bean

/**
 * One page of the user's winning records.
 */
class EggRecordBean(val total: Int = 0, val last_page: Int = 0, val data: ArrayList<GiftInfo> = ArrayList())
