/*
 * Pairs the gifts won from a smashEgg call with the accompanying egg info.
 */
package com.tortenex.chatting.bean

data class WinningInfoBean(val list: ArrayList<GiftInfo>,val egg_info: EggInfo)
