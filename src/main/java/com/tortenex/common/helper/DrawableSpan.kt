package com.tortenex.common.helper

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Shows a drawable in place of text, centred on the line.
 */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE)
