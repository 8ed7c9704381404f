package velrato.android.common.presentation.navigation

import velrato.android.features.habits.domain.model.habit.Habit

/** Opens the habit screens. */
interface IHabitsNavigator {
    fun openHabitDetail(habit: Habit)
    fun openHabitSettingsDetail(habit: Habit)
    fun openHabitsOverview()
    fun openHabitSettings()
}
