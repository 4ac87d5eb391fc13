/*
 * Ignores a successful UniqueIdBean result and shows any error message as a toast in the given
 * context; isAlive returns true unconditionally.
 */
package com.tortenex.chatting

import android.content.Context
import com.tortenex.chatting.bean.UniqueIdBean
import com.tortenex.common.helper.ToastUtil
import com.tortenex.common.net.Callback

class UniqueIdCallback(private val context: Context) : Callback<UniqueIdBean>() {
    override fun onSuccess(code: Int, data: UniqueIdBean, state: Int) {}
    override fun isAlive(): Boolean {
        return true
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtil.showNotice(context, msg)
    }

}
