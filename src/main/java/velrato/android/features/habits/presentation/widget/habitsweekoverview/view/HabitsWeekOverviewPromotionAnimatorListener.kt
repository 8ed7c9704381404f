/*
 * Runs once the promotion's slide animation has finished. It hides the promotion container, then
 * opens HabitIntroductionDialog over the activity hosting the widget.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.fragment.app.FragmentActivity
import velrato.android.common.extensions.gone
import velrato.android.features.habits.injection.component.HabitViewModule
import velrato.android.features.habits.presentation.bottomsheet.HabitIntroductionDialog

/** Removes the slid-away promotion, then introduces the habits it promoted. */
class HabitsWeekOverviewPromotionAnimatorListener(private val widget: HabitsWeekOverviewWidget) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        widget.binding.promotionContainer.gone()
        // The cast throws ClassCastException if the resolved activity is not a FragmentActivity.
        val activity = HabitViewModule.activityOf(widget.context) as FragmentActivity
        HabitIntroductionDialog(widget).show(activity.supportFragmentManager, null)
    }
}
