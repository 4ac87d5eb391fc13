/*
 * The whole content is a ProgressBar made in code in onCreate, with no layout file, and a default
 * ProgressBar is an indeterminate spinner.
 */
package com.tortenex.common.core.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar

/**
 * A spinner shown while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context))
    }
}
