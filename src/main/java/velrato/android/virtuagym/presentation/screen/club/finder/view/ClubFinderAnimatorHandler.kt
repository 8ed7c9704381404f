package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The club finder's views that move between its states. */
class ClubFinderAnimatorHandler {
    var activity: ClubFinderActivity? = null
    var footer: ClubFinderFooter? = null
    var fabContainer: ClubFinderFabContainer? = null
    var listLayout: ClubFinderListLayout? = null

    /** Records [state] as the finder's state when the animation ends. */
    class StateChangeListener(private val state: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            ClubFinderStateHandler.getInstance().updateState(state)
        }
    }
}
