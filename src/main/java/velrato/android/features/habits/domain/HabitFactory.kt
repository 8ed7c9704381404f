/*
 * Builds a new, unsaved habit for the current user. Goal and days come from the type when the
 * caller leaves them out. The ids stay null, and both epoch-based timestamps default to zero
 * millis.
 */
package velrato.android.features.habits.domain

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.Habit.Day
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

/** Makes new, unsaved habits for the user: by default the starter habit of each type. */
class HabitFactory @Inject constructor(private val userDetails: UserDetails) {

    fun create(
        habitType: HabitType,
        goal: Float = when (habitType) {
            // Defaults per type: steps 10000 every day, cardio 30 on weekdays, strength 10 on
            // Tuesday and Thursday; goal and days can each be overridden on their own.
            HabitType.STEPS -> 10000f
            HabitType.CARDIO -> 30f
            HabitType.STRENGTH -> 10f
        },
        days: Set<Day> = when (habitType) {
            HabitType.STEPS -> Day.ALL
            HabitType.CARDIO -> setOf(Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY)
            HabitType.STRENGTH -> setOf(Day.TUESDAY, Day.THURSDAY)
        },
        latestDayCompleted: Timestamp = Timestamp.fromMillis(0)
    ): Habit {
        // A single now is passed in both timestamp slots, so the two values are identical.
        val now = Timestamp.now()
        return Habit(
            null, null, userDetails.getUserId(), habitType.technicalValue, true, goal, days,
            latestDayCompleted, Timestamp.fromMillis(0), now, null, now, true
        )
    }
}
