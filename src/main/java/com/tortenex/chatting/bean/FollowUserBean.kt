package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

/**
 * Answer of followSomeBodyAction: 1 when the user is now followed.
 */
class FollowUserBean(val is_follow: Int = 0) : BaseBean()
