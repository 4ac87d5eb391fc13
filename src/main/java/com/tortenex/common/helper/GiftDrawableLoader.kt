package com.tortenex.common.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.tortenex.common.R

/**
 * A gift icon for a span in a text: a placeholder of size × size at once, the loaded icon once it
 * arrives, when the text view is redrawn.
 */
class GiftDrawableLoader(private val textView: TextView, private val context: Context, private val size: Int) {

    fun load(url: String?): Drawable {
        val drawable = LevelListDrawable()
        drawable.addLevel(0, 0, ContextCompat.getDrawable(context, R.drawable.common_default))
        drawable.setBounds(0, 0, size, size)
        Glide.with(context.applicationContext).load(url).asBitmap().into(object : SimpleTarget<Bitmap>(size, size) {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                drawable.addLevel(1, 1, BitmapDrawable(context.resources, resource))
                drawable.level = 1
                drawable.setBounds(0, 0, size, size)
                textView.text = textView.text
            }
        })
        return drawable
    }
}
