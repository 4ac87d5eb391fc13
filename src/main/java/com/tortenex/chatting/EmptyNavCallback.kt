/*
 * ARouter navigation callback that does nothing when the route arrives.
 */
package com.tortenex.chatting

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback

class EmptyNavCallback : NavCallback() {
    override fun onArrival(postcard: Postcard?) {

    }
}
