package velrato.android.features.habits.presentation.widget.habitweek.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.habits.domain.model.habit.HabitWeek

/** A habit card of the week widget (view type 0): the habit's week and its current streak. */
class HabitWithStreak(val habitWeek: HabitWeek, val streak: Int) : ListItem {
    override val viewType = 0
}
