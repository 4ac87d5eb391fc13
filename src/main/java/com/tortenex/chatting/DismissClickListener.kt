/*
 * Closes the wrapped CommonDialog whenever the view it is set on is clicked.
 */
package com.tortenex.chatting

import android.view.View
import com.tortenex.common.core.dialog.CommonDialog

class DismissClickListener(
    private val dialog: CommonDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
