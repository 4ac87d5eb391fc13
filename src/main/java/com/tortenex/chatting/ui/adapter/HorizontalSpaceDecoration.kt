/*
 * Gives every item the same left and right inset in pixels, so two neighbouring items sit 2 ×
 * space apart.
 */
package com.tortenex.chatting.ui.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class HorizontalSpaceDecoration(private var space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        rect.left = space
        rect.right = space
    }
}
