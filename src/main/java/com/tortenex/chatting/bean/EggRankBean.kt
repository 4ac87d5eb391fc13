/*
 * One rank entry: face, nickname and price, defaulting to empty and zero.
 */
package com.tortenex.chatting.bean

class EggRankBean(val face: String = "", val nickname: String = "", val price: Int = 0)
