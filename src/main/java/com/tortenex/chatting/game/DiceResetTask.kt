/*
 * Ends a dice roll by stopping the running AnimationDrawable, which must still be the view's
 * drawable. It then sets the face image and hides the view 1000 ms later.
 */
package com.tortenex.chatting.game

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.widget.ImageView

internal class DiceResetTask(private val view: ImageView, private val result: Int) : Runnable {
    override fun run() {
        (view.drawable as AnimationDrawable).stop()
        view.setImageResource(DiceAnimator.DICE_POINTS[result])
        Handler().postDelayed(object : Runnable {
            override fun run() {
                view.visibility = View.GONE
            }
        }, 1000)
    }
}
