package com.tortenex.login.bean

/**
 * A sign-in's answer: the session's token, the IM sig, and the user's room (0 for none).
 */
class LoginBean(
    val user_id: Int,
    val token: String,
    val sig: String,
    val room_id: Int
)
