/*
 * Reacts to taps on the habits week overview widget, with the integer type picking the action.
 * Type 0 opens the habits overview through the widget presenter's navigator. Any other type stores
 * a preference flag as true and animates the widget's promotion container away, passing the widget
 * to HabitsWeekOverviewPromotionAnimatorListener, which receives the animation callbacks.
 */
package habits.week.click

import android.view.View
import android.view.ViewPropertyAnimator
import velrato.android.common.VelratoAppBase
import velrato.android.coaching.domain.db.client.ClientComposeHelper
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewPromotionAnimatorListener
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget

class HabitsWeekOverviewClickListener(val widget: HabitsWeekOverviewWidget, val type: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> widget.presenter.habitsNavigator.openHabitsOverview()
            else -> {
                ClientComposeHelper.setBoolean(VelratoAppBase.prefs, "profile.empty_habit_promotion_shown", true)
                // Shrink the promotion and slide it out by its own width
                val animator: ViewPropertyAnimator = widget.binding.promotionContainer.animate().scaleX(0.0f)
                // The slide distance is the container's width at click time, so a container that
                // has not been laid out (width 0) only shrinks and does not move. No start() call
                // is needed, because a ViewPropertyAnimator starts on its own at the next frame.
                animator.translationX(widget.binding.promotionContainer.width.toFloat()).setDuration(200L)
                    .setListener(HabitsWeekOverviewPromotionAnimatorListener(widget))
            }
        }
    }
}
