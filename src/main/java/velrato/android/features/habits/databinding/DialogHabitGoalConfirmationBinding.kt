/*
 * Inflates the goal confirmation dialog layout and looks up its pager and page indicator once, at
 * construction.
 */
package velrato.android.features.habits.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import velrato.android.common.presentation.widget.indicator.CirclePageIndicator
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binds dialog_habit_goal_confirmation. */
class DialogHabitGoalConfirmationBinding(val root: LinearLayout) {
    val viewPager: ViewPager = root.requireChild(R.id.view_pager)
    val indicator: CirclePageIndicator = root.requireChild(R.id.indicator)

    companion object {
        // Inflated without a parent, so the XML root's layout params are dropped; the cast throws
        // if the root is not a LinearLayout.
        fun inflate(inflater: LayoutInflater) =
            DialogHabitGoalConfirmationBinding(inflater.inflate(R.layout.dialog_habit_goal_confirmation, null, false) as LinearLayout)
    }
}
