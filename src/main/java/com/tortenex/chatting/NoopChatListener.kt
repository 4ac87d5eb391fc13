/*
 * IMManager action callback that ignores both outcomes; its error message is non-null.
 */
package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

class NoopChatListener : IMManager.ActionCallback {
    override fun onSuccess() {
    }

    override fun onError(code: Int, msg: String) {
    }
}
