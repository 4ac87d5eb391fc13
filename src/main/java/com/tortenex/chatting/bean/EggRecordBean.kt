package com.tortenex.chatting.bean

/**
 * One page of the user's winning records.
 */
class EggRecordBean(val total: Int = 0, val last_page: Int = 0, val data: ArrayList<Record> = ArrayList()) {
    /** One win: the gift's icon, name and price in diamonds, how many, and when. */
    class Record(val icon: String = "", val name: String = "", val price: Int = 0, val number: Int = 0, val time: String = "")
}
