/*
 * Four LoadSir callbacks, each naming its layout in onCreateView. ErrorCallback and
 * TimeoutCallback share common_layout_error, so they look alike but can still be told apart by
 * class.
 */
package com.tortenex.common.view

import com.kingja.loadsir.callback.Callback
import com.tortenex.common.R

/**
 * The load states that LoadStateManager shows, each with its layout.
 */
class LoadingCallback : Callback() {
    override fun onCreateView() = R.layout.common_layout_loading
}

class EmptyCallback : Callback() {
    override fun onCreateView() = R.layout.common_layout_empty
}

class ErrorCallback : Callback() {
    override fun onCreateView() = R.layout.common_layout_error
}

class TimeoutCallback : Callback() {
    override fun onCreateView() = R.layout.common_layout_error
}
