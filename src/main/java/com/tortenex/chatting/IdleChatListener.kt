/*
 * IMManager action callback that ignores both outcomes; its error message may be null.
 */
package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

class IdleChatListener : IMManager.ActionCallback {
    override fun onSuccess() {

    }

    override fun onError(code: Int, msg: String?) {

    }
}
