package com.tortenex.chatting

import android.content.Context
import com.tortenex.chatting.bean.UniqueIdBean
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback

class UniqueIdCallback(private val context: Context) : Callback<Any?>() {
    override fun onSuccess(code: Int, data: Any?, state: Int) {
        // The cast throws if the payload is null or not a UniqueIdBean.
        handleSuccess(code, data as UniqueIdBean, state)
    }

    fun handleSuccess(code: Int, bean: UniqueIdBean, state: Int) {}
    override fun isAlive(): Boolean {
        return true
    }

    /**
     * Failures appear as a notice toast through the context given at construction.
     */
    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtil.showNotice(context, msg)
    }

}
