package com.tortenex.chatting.bean

/**
 * A group of emojis as its tab shows it; isSelect is the list's own state.
 */
class EmojiGroupBean(var emoji_group_icon: String = "", var isSelect: Boolean = false)
