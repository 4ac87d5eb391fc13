/*
 * Ignores both outcomes of opening a chat; each method body is empty.
 */
package com.tortenex.ntmu.ui.search

import com.tortenex.common.core.api_service.callback.OpenChatCallback

class SearchChatCallback : OpenChatCallback {
    override fun onError(msg: String) {

    }

    override fun onSuccess() {

    }
}
