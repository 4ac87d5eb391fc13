/*
 * Rolls a die: showDiceResult starts the dice animation, and two seconds later DiceResetTask stops
 * it, shows the face for the result and hides the view.
 */
package com.tortenex.chatting.game

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.widget.ImageView
import com.tortenex.chatting.R

/**
 * 掷骰子动画
 */
object DiceAnimator {

    /**
     * Zero-based: result 0 shows point 1, so result must be 0 to 5.
     */
    internal val DICE_POINTS = intArrayOf(
        R.drawable.chatting_dice_point_1,
        R.drawable.chatting_dice_point_2,
        R.drawable.chatting_dice_point_3,
        R.drawable.chatting_dice_point_4,
        R.drawable.chatting_dice_point_5,
        R.drawable.chatting_dice_point_6
    )

    fun showDiceResult(diceView: ImageView, result: Int) {
        diceView.setImageResource(R.drawable.chatting_dice)
        (diceView.drawable as AnimationDrawable).start()
        Handler().postDelayed(DiceResetTask(diceView, result), 2000)
    }

}
