/*
 * Exercises LoadStateManager on a TextView wrapped by register(), which puts a layout in the
 * view's place inside its parent; that layout holds the content and the state pages, and each show
 * call leaves one of them visible. The first test walks from the initial page through the empty,
 * error and content states and fires the retry listener. The second test shows that error code
 * 1001 yields the content rather than the error page.
 */
package com.tortenex.common

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tortenex.AppTest
import com.tortenex.common.helper.LoadStateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class LoadStateManagerTest : AppTest() {

    /**
     * Fails unless exactly one child of the layout is visible, so every check also proves that no
     * two states show at once.
     */
    private fun shown(layout: FrameLayout): View =
        (0 until layout.childCount).map { layout.getChildAt(it) }.single { it.visibility == View.VISIBLE }

    /** A view in a parent, registered with a new manager. */
    private class Registered {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val content = TextView(parent.context).also { parent.addView(it) }
        val manager = LoadStateManager()
        /**
         * register returns the layout that took the content's place in parent; the first test
         * checks that it sits at index 0.
         */
        val layout = manager.register(content)
    }

    @Test
    fun showsLoadingEmptyErrorWithRetryAndSuccess() = with(Registered()) {
        assertTrue(parent.getChildAt(0) === layout)
        // Before any show call, the visible page is neither the error page nor the content.
        assertTrue(shown(layout).findViewById<View>(R.id.error_view) == null && shown(layout) !== content)

        manager.showEmptyMessages("暂无中奖纪录~", "快去砸蛋试试手气吧")
        assertEquals("暂无中奖纪录~", shown(layout).findViewById<TextView>(R.id.tv_empty).text.toString())
        assertEquals("快去砸蛋试试手气吧", shown(layout).findViewById<TextView>(R.id.tv_secondary_msg).text.toString())
        // With only messages given, the empty page hides its image.
        assertEquals(View.GONE, shown(layout).findViewById<View>(R.id.iv_empty).visibility)

        var retried = 0
        manager.showErrorWithListener(500, View.OnClickListener { retried++ })
        shown(layout).findViewById<TextView>(R.id.error_view).performClick()
        assertEquals(1, retried)

        // State 0 brings the content back.
        manager.showState(0)
        assertTrue(shown(layout) === content)
    }

    @Test
    fun aTimeoutFallsBackToTheContent() = with(Registered()) {
        manager.showErrorWithListener(1001, View.OnClickListener { })
        assertTrue(shown(layout) === content)
    }
}
