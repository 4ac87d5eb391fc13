/*
 * IMManager action callback that discards both the success and the error result.
 */
package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

class NoopLoginListener : IMManager.ActionCallback {
    override fun onSuccess() {
    }

    override fun onError(code: Int, msg: String) {
    }
}
