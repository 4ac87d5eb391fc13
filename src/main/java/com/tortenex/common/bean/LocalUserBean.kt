package com.tortenex.common.bean

/**
 * The signed-in user's own profile, with the IM config.
 */
class LocalUserBean(
    val user_id: Int,
    val nickname: String,
    val face: String,
    val gender: Int,
    val room_id: String,
    val im_config: IMDevelopBean?
)
