/*
 * Asks for a chat password and reports the outcome to a caller-supplied callback. Because
 * setCancelable(false) blocks the back key and outside touches, and neither button closes the
 * dialog itself, the callback receives the dialog and decides when to dismiss it.
 */
package com.tortenex.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.tortenex.chatting.R

class ChatPasswordDialog(context: Context, private val callback: ChatPasswordCallback) : Dialog(context, R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_chat_password)
        setCancelable(false)
        val right: TextView = findViewById(R.id.tv_right)
        right.setOnClickListener {
            // The text is read at tap time and passed on unchecked, empty included.
            val passwordEt: EditText = findViewById(R.id.chat_password_et)
            callback.onConfirm(this, passwordEt.text.toString())
        }

        val left: TextView = findViewById(R.id.tv_left)
        left.setOnClickListener {
            callback.onCancel(this)
        }
    }

    interface ChatPasswordCallback {
        fun onConfirm(dialog: ChatPasswordDialog, value: String)

        fun onCancel(dialog: ChatPasswordDialog)
    }
}
