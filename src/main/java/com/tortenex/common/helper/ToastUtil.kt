package com.tortenex.common.helper

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.tortenex.common.view.CustomToast

object ToastUtil {
    fun showToast(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            val toast = CustomToast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun showMessage(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            val toast = CustomToast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun showTip(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            val toast = CustomToast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun showNotice(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            val toast = CustomToast.makeText(context, msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
