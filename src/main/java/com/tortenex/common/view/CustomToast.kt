/*
 * Builds the toast on the application context and inflates common_toast with the caller's context,
 * so its theme applies, then puts the message in toast_text. The caller still has to call show().
 */
package com.tortenex.common.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.tortenex.common.R

/**
 * A toast with the app's own look.
 */
object CustomToast {
    fun makeText(context: Context, msg: String, duration: Int): Toast {
        val toast = Toast(context.applicationContext)
        val view = LayoutInflater.from(context).inflate(R.layout.common_toast, null)
        view.findViewById<TextView>(R.id.toast_text).text = msg
        toast.view = view
        toast.duration = duration
        return toast
    }
}
