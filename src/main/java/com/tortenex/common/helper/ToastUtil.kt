/*
 * Shows a short CustomToast for a message. All four methods do the same thing, and each silently
 * skips empty text, so callers need no check of their own.
 */
package com.tortenex.common.helper

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.tortenex.common.view.CustomToast

object ToastUtil {
    /**
     * Dropping empty messages here means an empty string never produces a blank toast.
     */
    fun showToast(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showMessage(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showTip(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun showNotice(context: Context, msg: String) {
        if (!TextUtils.isEmpty(msg)) {
            CustomToast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
