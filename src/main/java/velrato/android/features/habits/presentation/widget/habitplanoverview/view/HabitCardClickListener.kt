/*
 * Routes a tap on a habit card through the overview widget's presenter navigator: open-ended
 * habits open the habit detail screen, and all other habits open the habit settings detail screen.
 */
package velrato.android.features.habits.presentation.widget.habitplanoverview.view

import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.widget.habitcard.HabitCardWidget

class HabitCardClickListener(private val widget: HabitPlanOverviewWidget) : HabitCardWidget.OnHabitClickListener {
    override fun onHabitClick(habit: Habit) {
        with(widget) {
            if (habit.isOpenEnded) {
                presenter.navigator.openHabitDetail(habit)
            } else {
                presenter.navigator.openHabitSettingsDetail(habit)
            }
        }
    }
}
