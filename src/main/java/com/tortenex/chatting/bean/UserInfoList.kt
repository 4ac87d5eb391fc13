package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

/**
 * Answer of getUserList: the users of a room.
 */
class UserInfoList(val list: ArrayList<UserInfo> = ArrayList()) : BaseBean()
