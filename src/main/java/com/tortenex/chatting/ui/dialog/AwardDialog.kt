/*
 * Shows the given gifts in one horizontally scrolling row with a button that closes the dialog;
 * after show() the window spans the full screen width.
 */
package com.tortenex.chatting.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Button
import com.tortenex.chatting.R
import com.tortenex.chatting.bean.GiftInfo
import com.tortenex.chatting.ui.adapter.GiftAdapter
import com.tortenex.chatting.ui.adapter.HorizontalSpaceDecoration
import com.tortenex.common.helper.DensityUtil
import java.util.ArrayList

class AwardDialog(context: Context, private val gifts: ArrayList<GiftInfo>) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_award)
        setupViews()
    }

    private fun setupViews() {
        val giftView = findViewById<RecyclerView>(R.id.gv_gift)
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        giftView.layoutManager = GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        // The 9dp gap is converted to pixels for the current screen density before the decoration
        // uses it.
        giftView.addItemDecoration(HorizontalSpaceDecoration(DensityUtil.dp2px(context, 9f)))
        val adapter = GiftAdapter()
        adapter.setGifts(gifts)
        giftView.adapter = adapter

        findViewById<Button>(R.id.sure_bt).setOnClickListener{
            dismiss()
        }
    }

    override fun show() {
        // Window attributes are changed after super.show() so they apply to the now-visible
        // window; clearing the decor padding lets the content reach both screen edges.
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
