/*
 * Wraps the text in a SpannableString and adds one colour span for each non-overlapping occurrence
 * of the key word, found left to right.
 */
package com.tortenex.common.helper

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object HighlightHelper {
    /**
     * The text with each occurrence of the key word in colour.
     */
    fun highlight(text: String, keyWord: String?): SpannableString {
        val span = SpannableString(text)
        // An empty key word would match at every index without the search moving on, so the loop
        // below could never end.
        if (keyWord.isNullOrEmpty()) return span
        var start = text.indexOf(keyWord)
        while (start >= 0) {
            span.setSpan(ForegroundColorSpan(Color.parseColor("#FF4F7A")), start, start + keyWord.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(keyWord, start + keyWord.length)
        }
        return span
    }
}
