/*
 * Gives dialog fragments a bottom sheet with full width. The view is inflated from getLayoutId,
 * and initViews runs once the view exists. In onStart the window is in place, so it is pinned to
 * the bottom at full width and content height.
 */
package com.tortenex.common.core.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * A dialog fragment at the bottom of the screen, full width, with the layout of getLayoutId.
 */
abstract class BaseBottomDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onStart() {
        super.onStart()
        // The dialog or its window may be null, so gravity and size are set only when both exist.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
