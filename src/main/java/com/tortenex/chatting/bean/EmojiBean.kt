package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

/**
 * The answer of the emoji list: its groups.
 */
class EmojiBean(val list: ArrayList<EmojiGroupBean> = ArrayList()) : BaseBean()
