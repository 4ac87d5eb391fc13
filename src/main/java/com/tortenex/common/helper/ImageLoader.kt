/*
 * Each function wraps one Glide request whose placeholder also serves as its error image. load and
 * loadImage differ only in centerCrop, and loadWithPlaceholder and loadLevelIcon forward to load.
 * loadAvatar and loadRound lead to loadRounded with a radius of -1, which draws a circle.
 * @JvmOverloads lets Java callers leave out the placeholder.
 */
package com.tortenex.common.helper

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.tortenex.common.R

/**
 * Loads images into views through Glide, with a placeholder while loading and on failure.
 */
class ImageLoader {
    companion object {
        @JvmOverloads
        fun load(context: Context, url: String?, view: ImageView, placeholder: Int = R.drawable.common_default) {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view)
        }

        @JvmOverloads
        fun loadImage(context: Context, url: String?, view: ImageView, placeholder: Int = R.drawable.common_default) {
            Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(placeholder).into(view)
        }

        @JvmOverloads
        fun loadWithPlaceholder(context: Context, url: String?, view: ImageView, placeholder: Int = R.drawable.common_default) {
            load(context, url, view, placeholder)
        }

        fun loadLevelIcon(context: Context, url: String?, view: ImageView, placeholder: Int) {
            load(context, url, view, placeholder)
        }

        /**
         * A round image; a placeholder of -1 means the default one.
         */
        @JvmOverloads
        fun loadRound(context: Context, url: String?, view: ImageView, placeholder: Int = -1) {
            loadRounded(context, url, view, -1f, placeholder)
        }

        @JvmOverloads
        fun loadAvatar(context: Context, url: String?, view: ImageView, placeholder: Int = R.drawable.common_avter_placeholder) {
            loadRound(context, url, view, placeholder)
        }

        /**
         * Corners of radius dp, or a circle when radius is negative; a placeholder of -1 means the
         * default one.
         */
        fun loadRounded(context: Context, url: String?, view: ImageView, radius: Float, placeholder: Int) {
            // -1 is mapped to common_default before Glide sees it, so a loadRound call without a
            // placeholder still shows one.
            val holder = if (placeholder == -1) R.drawable.common_default else placeholder
            // asBitmap makes Glide hand the target a Bitmap, which RoundedBitmapDrawableFactory
            // needs.
            Glide.with(context).load(url).asBitmap().centerCrop().placeholder(holder).error(holder)
                .into(object : BitmapImageViewTarget(view) {
                    // Only the loaded bitmap passes through setResource, so placeholder and error
                    // images are shown without rounding. The radius is in dp: 8 at density 2 gives
                    // 16-pixel corners.
                    override fun setResource(resource: Bitmap) {
                        val drawable = RoundedBitmapDrawableFactory.create(view.resources, resource)
                        if (radius < 0) drawable.isCircular = true
                        else drawable.cornerRadius = DensityUtil.dpToPx(view.context, radius)
                        view.setImageDrawable(drawable)
                    }
                })
        }
    }
}
