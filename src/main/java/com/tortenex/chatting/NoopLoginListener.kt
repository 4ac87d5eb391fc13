package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

/**
 * Login callback that ignores both success and error outcomes.
 */
class NoopLoginListener : IMManager.ActionCallback {
    override fun onSuccess2() {
    }

    override fun onError2(code: Int, msg: String) {
    }
}
