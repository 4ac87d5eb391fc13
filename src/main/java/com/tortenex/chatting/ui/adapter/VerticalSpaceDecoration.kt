/*
 * Gives every item the same top and bottom inset in pixels, so two stacked items sit 2 × space
 * apart.
 */
package com.tortenex.chatting.ui.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class VerticalSpaceDecoration(private var space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        rect.top = space
        rect.bottom = space
    }
}
