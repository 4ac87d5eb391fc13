/*
 * Holds a title, message and two button texts with their listeners in fields, which the chained
 * setters fill and onCreate copies into the common_dialog_common layout. onCreate runs once, when
 * the dialog is first created or shown, so the setters must come before that: later calls change
 * the fields but not the views. A button appears only when its setter supplied a listener.
 */
package com.tortenex.common.core.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tortenex.common.R

/**
 * A title, a message and two buttons, each set by a chained call before show().
 */
class CommonDialog(context: Context) : Dialog(context) {

    private var title = ""
    private var message = ""
    private var negativeText = ""
    private var positiveText = ""
    private var negativeListener: View.OnClickListener? = null
    private var positiveListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_common)
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_message).text = message
        bindButton(findViewById(R.id.dialog_negative), negativeText, negativeListener)
        bindButton(findViewById(R.id.dialog_positive), positiveText, positiveListener)
    }

    /**
     * A null listener hides the button, so an unset button takes no space. A click runs only the
     * listener, which has to dismiss the dialog itself.
     */
    private fun bindButton(button: TextView, text: String, listener: View.OnClickListener?) {
        button.text = text
        button.visibility = if (listener == null) View.GONE else View.VISIBLE
        button.setOnClickListener(listener)
    }

    fun setTitle(title: String): CommonDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): CommonDialog {
        this.message = message
        return this
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener): CommonDialog {
        negativeText = text
        negativeListener = listener
        return this
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener): CommonDialog {
        positiveText = text
        positiveListener = listener
        return this
    }
}
