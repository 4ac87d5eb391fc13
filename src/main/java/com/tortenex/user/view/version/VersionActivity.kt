/*
 * Shows the update notes passed in the intent and opens the download URL with ACTION_VIEW. The
 * user may leave unless the status extra is 1. IntentBuilder packs the URL, status and notes into
 * extras under the companion keys, and the activity reads them back from its intent each time it
 * needs them.
 */
package com.tortenex.user.view.version

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tortenex.common.core.BaseActivity
import com.tortenex.user.R

/**
 * A new version's notes with a download action; a forced update (status 1) offers no way but the
 * download.
 */
class VersionActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.user_activity_version

    /**
     * Read from the intent on every access. A missing status defaults to 0, which counts as not
     * forced.
     */
    private val forced get() = intent.getIntExtra(EXTRA_STATUS, 0) == 1

    override fun initData() {
        findViewById<TextView>(R.id.version_content).text = intent.getStringExtra(EXTRA_CONTENT)
        findViewById<View>(R.id.version_download).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra(EXTRA_URL))))
        }
        val later = findViewById<View>(R.id.version_later)
        later.visibility = if (forced) View.GONE else View.VISIBLE
        later.setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        // In a forced update Back is swallowed and the later button is gone, so the download
        // button is the only control that does anything.
        if (!forced) super.onBackPressed()
    }

    class IntentBuilder {
        fun newIntent(context: Context, url: String, status: Int, content: String): Intent {
            val intent = Intent(context, VersionActivity::class.java)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_STATUS, status).putExtra(EXTRA_CONTENT, content)
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_STATUS = "status"
        private const val EXTRA_CONTENT = "content"

        val intentBuilder = IntentBuilder()
    }
}
