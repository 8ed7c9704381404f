/*
 * Lists the supported habit types. Each type bundles its technical string, its icon, completed
 * icon, color, name and summary resources, its streak event type, and whether it counts per week.
 * fromTechnicalValue maps a stored string back to a type.
 */
package velrato.android.features.habits.domain.model.habit

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.activity_core.domain.db.habitstreakupdate.HabitStreakDataEventType
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.io.Serializable

enum class HabitType(
    val technicalValue: String,
    @DrawableRes val iconResId: Int,
    @DrawableRes val completedIconResId: Int,
    @ColorRes val colorResId: Int,
    @StringRes val nameResId: Int,
    @StringRes val summaryResId: Int,
    val habitStreakDataEventType: HabitStreakDataEventType,
    val isWeeklyHabit: Boolean
) : Serializable {
    /**
     * Steps is the only type with isWeeklyHabit false, so Habit treats it as a daily habit and
     * HabitWeek takes its progress from today alone.
     */
    STEPS(
        "steps",
        R.drawable.ic_steps,
        R.drawable.steps_habit_completed,
        R.color.habit_steps,
        R.string.habit_steps_name,
        R.string.habit_steps_description_long,
        HabitStreakDataEventType.ACTIVITY,
        false
    ),
    CARDIO(
        "cardio",
        R.drawable.ic_heart_outlined,
        R.drawable.cardio_habit_completed,
        R.color.habit_cardio,
        R.string.habit_cardio_name,
        R.string.habit_cardio_description_long,
        HabitStreakDataEventType.ACTIVITY,
        true
    ),
    STRENGTH(
        "strength",
        R.drawable.ic_kettlebell_blue,
        R.drawable.strength_habit_completed,
        R.color.habit_strength,
        R.string.habit_strength_name,
        R.string.habit_strength_description_long,
        HabitStreakDataEventType.ACTIVITY,
        true
    );

    companion object {
        /**
         * Scans values in declaration order and returns the first exact, case-sensitive match; any
         * other string, such as "Steps", gives null.
         */
        fun fromTechnicalValue(technicalValue: String): HabitType? {
            HabitType.values().forEach { habitType ->
                if (technicalValue == habitType.technicalValue) {
                    return habitType
                }
            }
            return null
        }
    }
}
