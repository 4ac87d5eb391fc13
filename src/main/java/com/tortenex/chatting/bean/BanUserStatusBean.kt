/*
 * Adds nothing to BaseBean; banUser only waits for its success.
 */
package com.tortenex.chatting.bean

import com.tortenex.common.bean.BaseBean

class BanUserStatusBean : BaseBean()
