package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The list of clubs found, moved up to the top of the finder for a search. */
class ClubFinderListLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val toTopAnimator: Animator
        get() = ObjectAnimator.ofFloat(this, Y, 0f)
}
