/*
 * Scales dp by display density. dp2px rounds by adding 0.5 before truncating, so 3dp at density
 * 1.5 gives 5.
 */
package com.tortenex.common.helper

import android.content.Context

object DensityUtil {
    fun dp2px(context: Context, dp: Float): Int {
        return (dpToPx(context, dp) + 0.5f).toInt()
    }

    fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }
}
