/*
 * Delays a ball result: showBallResult posts a BallResetTask two seconds later, which shows the
 * image for the result and hides the view a second after that.
 */
package com.tortenex.chatting.game

import android.os.Handler
import android.widget.ImageView
import com.tortenex.chatting.R

/**
 * 延时显示小球结果图片
 */
object BallAnimator {
    /**
     * Indexed directly by result, so valid results are 0 to 9.
     */
    internal val BALL_IMAGES = intArrayOf(
        R.drawable.chatting_ball_0,
        R.drawable.chatting_ball_1,
        R.drawable.chatting_ball_2,
        R.drawable.chatting_ball_3,
        R.drawable.chatting_ball_4,
        R.drawable.chatting_ball_5,
        R.drawable.chatting_ball_6,
        R.drawable.chatting_ball_7,
        R.drawable.chatting_ball_8,
        R.drawable.chatting_ball_9
    )



    fun showBallResult(ballView: ImageView, result: Int) {
        Handler().postDelayed(BallResetTask(ballView, result), 2000)
    }
}
