/*
 * Holds the screen state for editing one habit's settings. A null newGoal or newPreferredDays
 * means that field has not been edited, and newHabit holds the habit most recently written by a
 * save.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.compose.model

import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailItem

data class HabitSettingsDetailState(
    val isHabitEnabled: Boolean,
    val isSaving: Boolean,
    val habitSettingsDetailItem: HabitSettingsDetailItem?,
    val stepSource: String,
    val bottomSheetType: HabitSettingsDetailViewModel.BottomSheetType,
    val newGoal: Int?,
    val newHabit: Habit?,
    val newPreferredDays: Set<Habit.Day>?
) {
    companion object {
        /**
         * This is the starting state with nothing loaded: there is no item, no pending edit, no
         * sheet open and no save running. While the item is null, saveChanges returns at once.
         */
        val EMPTY = HabitSettingsDetailState(
            isHabitEnabled = false,
            isSaving = false,
            habitSettingsDetailItem = null,
            stepSource = "",
            bottomSheetType = HabitSettingsDetailViewModel.BottomSheetType.NONE,
            newGoal = null,
            newHabit = null,
            newPreferredDays = null
        )
    }
}
