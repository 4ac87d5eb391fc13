package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

/**
 * Chat action callback that ignores success and every error code.
 */
class NoopChatListener : IMManager.ActionCallback {
    override fun onSuccess2() {
    }

    override fun onError2(code: Int, msg: String) {
    }
}
