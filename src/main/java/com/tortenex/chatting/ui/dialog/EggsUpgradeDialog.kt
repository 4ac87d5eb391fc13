/*
 * Shows a notice with one confirm button that hides the dialog; hide() leaves the dialog intact,
 * so the same instance can be shown again. After it appears, show() widens the window to the full
 * screen width with wrapped height and no decor padding.
 */
package com.tortenex.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import com.tortenex.chatting.R

//砸蛋升级通知
class EggsUpgradeDialog(context: Context) : Dialog(context, R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_eggs_upgrade)

        findViewById<Button>(R.id.sure_bt).setOnClickListener {
            hide()
        }
    }

    override fun show() {
        super.show()
        window!!.run {
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            decorView.setPadding(0, 0, 0, 0)
            attributes = layoutParams
        }
    }
}
