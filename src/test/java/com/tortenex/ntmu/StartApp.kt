package com.tortenex.ntmu

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tortenex.AppTest
import com.tortenex.login.ui.LoginActivity
import com.tortenex.ntmu.ui.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): the app under Robolectric against the server and IM replacements (with
 * -Dstart.user=<id>, the host, TestApp, stores that user's session before the app starts). The
 * launcher opens its screen, whose texts are printed.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val user = System.getProperty("start.user")?.takeIf { it.isNotEmpty() }
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        var intent: android.content.Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        val screen = Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<android.app.Activity>, intent).setup().get()
        Thread.sleep(1000)
        waitFor { true }
        println("== ${screen.javaClass.simpleName}")
        print(screen.window.decorView)
        assertEquals(if (user == null) LoginActivity::class.java.name else "com.tortenex.ntmu.ui.main.MainActivity", screen.javaClass.name)
    }

    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text.toString().ifEmpty { if (view is EditText) "[${view.hint}]" else "" }
            if (text.isNotBlank()) println(text)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
