package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

/**
 * Accepts a null error message and ignores every result.
 */
class SilentChatListener : IMManager.ActionCallback {

    override fun onSuccess2() {

    }

    override fun onError2(code: Int, msg: String?) {

    }

}
