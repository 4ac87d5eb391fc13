package com.tortenex.chatting

import com.tortenex.common.bean.BaseBean
import com.tortenex.common.net.Callback

/**
 * Response callback that discards success and error alike.
 */
class BeanResponseCallback : Callback<Any?>() {
    override fun onSuccess(code: Int, data: Any?, state: Int) {
        // The cast throws if the payload is null or not a BaseBean.
        handleSuccess(code, data as BaseBean, state)
    }

    fun handleSuccess(code: Int, bean: BaseBean, state: Int) {}
    override fun onError(msg: String, throwable: Throwable, code: Int) {}
    override fun isAlive(): Boolean {
        return true
    }
}
