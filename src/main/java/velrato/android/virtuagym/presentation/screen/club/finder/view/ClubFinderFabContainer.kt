package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The club finder's buttons, moved above the footer and back to where they were laid out. */
class ClubFinderFabContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val originalY: Float
        get() = top.toFloat()

    val toOriginal: Animator
        get() = createMoveAnimator(originalY)

    fun createMoveAnimator(y: Float): Animator = ObjectAnimator.ofFloat(this, Y, y)
}
