package com.tortenex.user.bean

/**
 * A user as the home page and the following and fans lists show them; is_follow is 1 when the
 * signed-in user follows them.
 */
data class UserProfileBean(
        val user_id: Int,
        val nickname: String,
        val face: String,
        val gender: Int,
        val age: Int,
        val signature: String,
        val is_follow: Int
)
