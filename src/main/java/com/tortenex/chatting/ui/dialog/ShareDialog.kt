/*
 * Bottom sheet with one button per share target and a cancel button; each share button calls
 * ShareHelper with that button's platform code, 1 to 5, and the current user id.
 */
package com.tortenex.chatting.ui.dialog

import android.view.View
import android.widget.TextView
import com.tortenex.chatting.R
import com.tortenex.common.core.dialog.BaseBottomDialog
import com.tortenex.common.helper.UserManager
import com.tortenex.share.platform.ShareHelper

class ShareDialog : BaseBottomDialog() {

    override fun getLayoutId() = R.layout.chatting_dialog_share

    override fun initViews(view: View) {
        view.findViewById<TextView>(R.id.wx_share).setOnClickListener {
            // The user id is read at tap time, not when the sheet is built, and sharing does not
            // close the sheet; only the cancel button dismisses it here.
            ShareHelper.shareToPlatform(view.context, 1, UserManager.getUserId())
        }
        view.findViewById<TextView>(R.id.circle_share).setOnClickListener {
            ShareHelper.shareToPlatform(view.context, 2, UserManager.getUserId())
        }
        view.findViewById<TextView>(R.id.qq_share).setOnClickListener {
            ShareHelper.shareToPlatform(view.context, 3, UserManager.getUserId())
        }
        view.findViewById<TextView>(R.id.qzone_share).setOnClickListener {
            ShareHelper.shareToPlatform(view.context, 4, UserManager.getUserId())
        }
        view.findViewById<TextView>(R.id.weibo_share).setOnClickListener {
            ShareHelper.shareToPlatform(view.context, 5, UserManager.getUserId())
        }
        view.findViewById<TextView>(R.id.cancel_share_btn).setOnClickListener {
            dismiss()
        }
    }

}
