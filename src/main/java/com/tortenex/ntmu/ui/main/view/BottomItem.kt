/*
 * Bottom tab item for the pagerbottomtabstrip library that inflates an icon and a title and
 * switches both between two drawables and two text colours. setChecked applies the state and
 * records it in checked. setDefaultDrawable and setSelectedDrawable then use that flag to change
 * the visible icon only when the drawable matches the current state. The message badge calls are
 * accepted and do nothing.
 */
package com.tortenex.ntmu.ui.main.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.tortenex.ntmu.R
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem

class BottomItem : BaseTabItem {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All constructors end here. Property initializers run before this body, so the colours and
     * null drawables are already set when the inflated views are looked up.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.main_item_main_bottom, this, true)
        iconView = findViewById(R.id.icon)
        titleView = findViewById(R.id.name)
    }

    private var checked = false

    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView

    private var defaultDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null

    /**
     * Used when unchecked; checkedTextColor is used when checked.
     */
    private var normalTextColor = Color.parseColor("#222222")
    private var checkedTextColor = Color.parseColor("#9DA4AE")


    /**
     * Stores the drawables without showing either one; the icon appears only on the next
     * setChecked call. For example, setDrawables followed by setChecked(false) shows the default
     * icon.
     */
    fun setDrawables(@DrawableRes defaultRes: Int, @DrawableRes selectedRes: Int, title: String) {
        defaultDrawable = ContextCompat.getDrawable(context, defaultRes)
        selectedDrawable = ContextCompat.getDrawable(context, selectedRes)
        titleView.text = title
    }

    /**
     * The state is recorded only after the icon and colour are applied.
     */
    override fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            iconView.setImageDrawable(selectedDrawable)
            titleView.setTextColor(checkedTextColor)
        } else {
            iconView.setImageDrawable(defaultDrawable)
            titleView.setTextColor(normalTextColor)
        }
        this.checked = isChecked
    }

    /**
     * No badge is shown: both message methods have empty bodies.
     */
    override fun setMessageNumber(number: Int) {
    }

    override fun setHasMessage(hasMessage: Boolean) {
    }

    override fun setSelectedDrawable(drawable: Drawable?) {
        this.selectedDrawable = drawable
        if (checked) {
            iconView.setImageDrawable(drawable)
        }
    }

    /**
     * Reads the title back from the text view, so it reflects setTitle and setDrawables alike.
     */
    override fun getTitle(): String {
        return titleView.text.toString()
    }

    override fun setDefaultDrawable(drawable: Drawable?) {
        this.defaultDrawable = drawable
        if (!checked) {
            iconView.setImageDrawable(drawable)
        }
    }

    override fun setTitle(title: String?) {
        titleView.text = title
    }


}
