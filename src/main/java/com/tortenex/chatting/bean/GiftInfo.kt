package com.tortenex.chatting.bean

/**
 * A gift won at the egg game: its icon, name, price in diamonds and count.
 */
class GiftInfo(val icon: String = "", val name: String = "", val price: Int = 0, val number: Int = 0)
