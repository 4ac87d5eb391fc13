/*
 * Builds one equal-width tab per ViewPager page and keeps the selected index in step with the
 * pager in both directions: tab taps move the pager, and page changes reselect the tab.
 * setViewPager builds the tabs and hooks the pager. select stores the index, recolours the tabs
 * and invalidates. onDraw reads the stored index to place a filled triangle under that tab.
 */
package com.tortenex.user.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A tab strip over a ViewPager: one tab per page title, a tap selects its page, and a small
 * triangle marks the selected tab.
 */
class DeltaIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF7B5CFF.toInt() }
    private val delta = Path()
    private var selected = 0

    init {
        orientation = HORIZONTAL
        // A LinearLayout without a background skips onDraw by default, so the triangle would never
        // be painted without this call.
        setWillNotDraw(false)
    }

    fun setViewPager(pager: ViewPager) {
        removeAllViews()
        // The old tabs are removed before this check, so a pager without an adapter leaves an
        // empty strip.
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setPadding(24, 16, 24, 24)
            tab.setOnClickListener { pager.currentItem = i }
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        select(pager.currentItem)
    }

    private fun select(position: Int) {
        selected = position
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            tab.isSelected = i == position
            tab.setTextColor(if (i == position) 0xFF222222.toInt() else 0xFF888888.toInt())
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Null when there is no tab at the stored index, for example before any pager is set, and
        // then no marker is drawn.
        val tab = getChildAt(selected) ?: return
        // The triangle's base is 24 px wide along the bottom edge, with its tip 12 px higher,
        // centred on the tab. A tab at left 100 with width 200 gives x = 200, so the corners are
        // (188, h), (212, h) and (200, h − 12).
        val x = tab.left + tab.width / 2f
        delta.reset()
        delta.moveTo(x - 12, height.toFloat())
        delta.lineTo(x + 12, height.toFloat())
        delta.lineTo(x, height - 12f)
        delta.close()
        canvas.drawPath(delta, paint)
    }
}
