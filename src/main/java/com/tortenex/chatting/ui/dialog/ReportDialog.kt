/*
 * Lets the user pick one reason for reporting a user or a room and hands the choice to the caller.
 * onCreate sets the title by type and adds one radio button per entry of the reasons array. It
 * wires both buttons to ReportCallback, passing this dialog so the caller decides when to dismiss
 * it.
 */
package com.tortenex.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.common.helper.ToastUtil

/**
 * Offers the report reasons (the array chatting_report_reasons; a reason is its position from 1)
 * for a user (type 1) or a room. Neither button dismisses it: the callback closes it through the
 * passed dialog.
 */
class ReportDialog(context: Context, private val type: Int, private val callback: ReportCallback) :
        Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_report)
        findViewById<TextView>(R.id.report_title).text = if (type == 1) "举报该用户" else "举报该房间"
        val reasons = findViewById<RadioGroup>(R.id.report_reasons)
        context.resources.getStringArray(R.array.chatting_report_reasons).forEachIndexed { index, text ->
            reasons.addView(RadioButton(context).apply {
                // Ids start at 1 so that the checked id is the reason number: the third entry gets
                // id 3.
                id = index + 1
                this.text = text
            })
        }
        findViewById<TextView>(R.id.report_cancel).setOnClickListener { callback.onCancel(this) }
        findViewById<TextView>(R.id.report_submit).setOnClickListener {
            // RadioGroup reports -1 while nothing is checked, which this test catches before
            // calling back.
            if (reasons.checkedRadioButtonId <= 0) {
                ToastUtil.showNotice(context, "请选择举报原因")
            } else {
                callback.onSubmit(this, reasons.checkedRadioButtonId)
            }
        }
    }

    interface ReportCallback {
        fun onCancel(dialog: ReportDialog)

        fun onSubmit(dialog: ReportDialog, reason: Int)
    }
}
