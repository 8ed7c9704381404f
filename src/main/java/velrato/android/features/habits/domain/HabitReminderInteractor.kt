package velrato.android.features.habits.domain

import androidx.annotation.StringRes
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.model.habit.HabitWeek
import javax.inject.Inject

/**
 * Gives the habit weeks that the habit goals reminder looks at.
 */
class HabitReminderInteractor @Inject constructor(
    private val habitWeekInteractor: HabitWeekInteractor
) {

    /** This week's enabled habits, each with its days. */
    suspend fun findHabitWeeks(): List<HabitWeek> =
        habitWeekInteractor.getEnabledHabitsForWeek(Timestamp.now())

    /**
     * One reminder message: its string, the case it belongs to, whether the string takes the
     * user's name, and the text put before and after it.
     */
    data class HabitReminder(
        @StringRes val stringRes: Int,
        val case: Case,
        val hasName: Boolean = false,
        val prefix: String = "",
        val suffix: String = ""
    ) {
        /** In rising priority: when habits give different cases, the last one declared wins. */
        enum class Case {
            NONE_DONE_NONE_PLANNED,
            NONE_DONE_SOME_PLANNED,
            SOME_DONE_NONE_PLANNED,
            SOME_DONE_SOME_PLANNED
        }
    }
}
