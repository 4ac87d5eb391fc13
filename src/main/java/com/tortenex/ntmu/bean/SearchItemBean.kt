package com.tortenex.ntmu.bean

import com.tortenex.chatting.bean.UserInfo.Level

/**
 * One search result: a user (user_id, age, gender, levels) or a room (id, status: 1 someone is in
 * it); name and icon for both, good_number 0 when there is none.
 */
class SearchItemBean(
    val user_id: Int = 0,
    val id: Int = 0,
    val name: String = "",
    val icon: String = "",
    val good_number: Int = 0,
    val status: Int = 0,
    val age: Int = 0,
    val gender: Int = 0,
    val charm_level: Level = Level(),
    val wealth_level: Level = Level()
)
