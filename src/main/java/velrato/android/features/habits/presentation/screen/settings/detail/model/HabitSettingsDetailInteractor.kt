/*
 * Maps a habit to the picker settings its detail screen shows, and the choice rests only on the
 * habit type. Steps sets every field itself: a range of 1000 to 50000, an increment of 500, and
 * the picker disabled. Cardio and strength go through the item's shorter constructor instead,
 * which fixes the minimum at 1 and enables the picker.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.model

import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

class HabitSettingsDetailInteractor @Inject constructor() {

    /**
     * The when is the return value and has no else branch, so each HabitType value needs its own
     * branch here or the code will not compile.
     */
    fun createDetailItem(habit: Habit): HabitSettingsDetailItem {
        return when (habit.habitType) {
            HabitType.STEPS -> HabitSettingsDetailItem(
                habit = habit,
                adviceResId = R.string.habit_steps_world_health_organization_advice,
                minValue = 1000.0f,
                maxValue = 50000.0f,
                increment = Increment.fromValue(500f),
                unitsResId = R.plurals.steps_only_text,
                isPickerEnabled = false,
            )

            // Cardio goes up to 300 minutes and strength up to 99 sets, both with the default
            // increment.
            HabitType.CARDIO -> HabitSettingsDetailItem(
                habit = habit,
                descriptionResId = R.string.habit_cardio_description_long,
                adviceResId = R.string.habit_cardio_world_health_organization_advice,
                maxValue = 300f,
                increment = Increment.defaultIncrement(),
                unitsResId = R.plurals.duration_minutes_only_text,
            )

            HabitType.STRENGTH -> HabitSettingsDetailItem(
                habit = habit,
                descriptionResId = R.string.habit_strength_description_long,
                adviceResId = R.string.habit_strength_world_health_organization_advice,
                maxValue = 99f,
                increment = Increment.defaultIncrement(),
                unitsResId = R.plurals.sets_only_text,
            )
        }
    }
}
