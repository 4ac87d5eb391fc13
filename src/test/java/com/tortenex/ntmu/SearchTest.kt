/*
 * Exercises the search screen under Robolectric. The `search` helper types a key word and presses
 * either the user or the room search button, then waits until the list's nickname column equals
 * the expected names in order. `highlighted` reads the ForegroundColorSpan ranges of one row's
 * text. The user test checks the highlighting, the signature text and which activity each tap
 * starts. The room test first has account 10001 join room 20001 through the chat service, then
 * searches from account 10003 and taps the row.
 */
package com.tortenex.ntmu

import android.app.Activity
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.tortenex.AppTest
import com.tortenex.chatting.ChatService
import com.tortenex.ntmu.ui.search.SearchActivity
import com.tortenex.user.view.homepage.UserHomePageActivity
import com.tortenex.user.view.level.LevelActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SearchTest : AppTest() {

    /** Searches the key word with the button; the rows once they show the names. */
    private fun search(activity: SearchActivity, keyWord: String, button: Int, vararg names: String): ViewGroup {
        activity.findViewById<EditText>(R.id.et_search).setText(keyWord)
        activity.findViewById<View>(button).performClick()
        val list = activity.findViewById<ViewGroup>(R.id.rv_search)
        // The whole ordered list is compared, so an extra row, a missing row or a different order
        // keeps the condition false; with no names given it matches only an empty list.
        waitFor { (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_nickname).text.toString() } == names.toList() }
        return list
    }

    /** The highlighted parts of a row's text. */
    private fun ViewGroup.highlighted(row: Int, id: Int): List<String> {
        // The cast throws ClassCastException if the row's text was set as plain, unstyled text.
        val text = getChildAt(row).findViewById<TextView>(id).text as Spanned
        // Each span's start and end index are turned into a substring: a span over index 0 to 1 of
        // "小红" gives "小".
        return text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
    }

    @Test
    fun aUserSearchListsTheMatchesHighlightedAndATapOpensTheirPage() {
        signIn(10003)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val rows = search(activity, "小", R.id.tv_search_user, "小明", "小红")
        assertEquals(listOf("小"), rows.highlighted(1, R.id.tv_nickname))
        assertEquals("ID: 8888", rows.getChildAt(0).findViewById<TextView>(R.id.tv_signature).text.toString())
        rows.getChildAt(1).performClick()
        // The home page start is read from the application's shadow, while the later level screen
        // start is read from the activity's shadow.
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(UserHomePageActivity::class.java.name to "10002", page.component!!.className to page.getStringExtra("user_id"))
        rows.getChildAt(1).findViewById<View>(R.id.iv_meili).performClick()
        assertEquals(LevelActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRoomSearchByIdListsTheRoomAndATapEntersIt() {
        var entered = false
        // A throwaway Activity hosts the join, so the room has a member before it is searched; the
        // row's status is then checked.
        bindChatService(10001).joinRoom(Robolectric.buildActivity(Activity::class.java).setup().get(), "20001",
            object : ChatService.ChatCallback {
                override fun onSuccess() { entered = true }
                override fun onError(msg: String) {}
            })
        waitFor { entered }
        // The searcher binds as 10003; this service's roomId is what the final tap is expected to
        // change.
        val service = bindChatService(10003)
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val rows = search(activity, "20001", R.id.tv_search_room, "小明的房间")
        assertEquals(listOf("20001"), rows.highlighted(0, R.id.tv_signature))
        assertEquals("在线", rows.getChildAt(0).findViewById<TextView>(R.id.tv_status).text.toString())
        rows.getChildAt(0).performClick()
        // Entering the room by tap completes later, so the room id is polled rather than checked
        // once.
        waitFor { service.roomId == "20001" }
    }
}
