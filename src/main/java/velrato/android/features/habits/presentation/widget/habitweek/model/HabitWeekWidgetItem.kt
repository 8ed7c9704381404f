package velrato.android.features.habits.presentation.widget.habitweek.model

import velrato.android.features.habits.domain.model.habit.HabitWeek

/** A habit's week in the habits overview, with the title and subtitle it is shown with. */
class HabitWeekWidgetItem(val habitWeek: HabitWeek, val title: String, val subtitle: String)
