/*
 * Runnable that sets the ball image for result, then posts a second task that hides the view after
 * 1000 ms.
 */
package com.tortenex.chatting.game

import android.os.Handler
import android.view.View
import android.widget.ImageView

internal class BallResetTask(private val view: ImageView, private val result: Int) : Runnable {
    override fun run() {
        view.setImageResource(BallAnimator.BALL_IMAGES[result])
        Handler().postDelayed(object : Runnable {
            override fun run() {
                view.visibility = View.GONE
            }
        }, 1000)
    }
}
