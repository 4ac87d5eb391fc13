/*
 * Accepts a BaseBean response and discards it: success and error are both ignored, and isAlive
 * returns true unconditionally.
 */
package com.tortenex.chatting

import com.tortenex.common.bean.BaseBean
import com.tortenex.common.net.Callback

class BeanResponseCallback : Callback<BaseBean>() {
    override fun onSuccess(code: Int, data: BaseBean, state: Int) {}
    override fun onError(msg: String, throwable: Throwable, code: Int) {}
    override fun isAlive(): Boolean {
        return true
    }
}
