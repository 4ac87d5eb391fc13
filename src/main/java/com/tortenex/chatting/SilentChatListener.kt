/*
 * IMManager action callback that ignores success and errors, and accepts a nullable message.
 */
package com.tortenex.chatting

import com.tortenex.common.core.im.IMManager

class SilentChatListener : IMManager.ActionCallback {

    override fun onSuccess() {

    }

    override fun onError(code: Int, msg: String?) {

    }

}
