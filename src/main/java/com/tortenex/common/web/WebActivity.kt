/*
 * start packs the url and title into the intent, and initData reads them back to set the title and
 * load the page, or an empty url when none was given. The back view finishes the activity.
 */
package com.tortenex.common.web

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.tortenex.common.R
import com.tortenex.common.core.BaseActivity

/**
 * Shows a web page under its title.
 */
class WebActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.common_activity_web

    override fun initData() {
        findViewById<TextView>(R.id.web_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<TextView>(R.id.web_back).setOnClickListener { finish() }
        val web = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, WebActivity::class.java)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title)
            // Starting an activity from a non-Activity context needs a new task, or Android
            // throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
