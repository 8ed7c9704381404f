package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The footer at the bottom of the club finder, slid up into view and down out of it. */
class ClubFinderFooter(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun getSlideUpAnimator(): Animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f)

    fun getSlideDownAnimator(): Animator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, measuredHeight.toFloat())
}
