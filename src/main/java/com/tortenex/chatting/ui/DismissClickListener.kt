/*
 * Click listener that closes the dialog it was built with on any click, whichever view was tapped.
 */
package com.tortenex.chatting.ui

import android.view.View
import com.tortenex.common.core.dialog.CommonDialog

internal class DismissClickListener(private val dialog: CommonDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
