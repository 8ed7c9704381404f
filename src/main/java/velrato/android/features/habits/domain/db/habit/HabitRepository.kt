package velrato.android.features.habits.domain.db.habit

import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

class HabitRepository @Inject constructor(
    private val habitDataMapper: HabitDataMapper,
    private val userDetails: UserDetails
) {

    /** The user's stored habits of the given types, oldest first. */
    fun getHabits(userId: Long, types: Array<HabitType> = HabitType.values()): List<Habit> {
        val args = arrayOf(userId.toString()) + types.map { it.technicalValue }
        val where = "user_id = ? AND type IN (${types.joinToString { "?" }})"
        return AppDatabase.get().readableDatabase
            .query("habit", null, where, args, null, null, "created, local_id")
            .use { cursor -> generateSequence { if (cursor.moveToNext()) habitDataMapper.fromCursor(cursor) else null }.toList() }
    }

    /** The first habit the user created of the type. */
    fun getHabit(type: HabitType, userId: Long): Habit? = getHabits(userId, arrayOf(type)).firstOrNull()

    /**
     * The user's habits in force in the week of weekFirstDay, keyed by the day index (0..6) from
     * which each applies: a daily habit from its creation day, a weekly one for the whole week. A
     * later habit on the same index replaces an earlier one.
     */
    fun getHabitsMapForWeek(weekFirstDay: Timestamp, types: Array<HabitType>): Map<Int, Habit> {
        val weekStart = weekFirstDay.startOfWeek()
        val weekEnd = weekFirstDay.endOfWeek()
        val habits = mutableMapOf<Int, Habit>()
        getHabits(userDetails.getUserId(), types)
            .filter { !it.created.isAfter(weekEnd) && (it.isOpenEnded || !it.timestampEnd!!.isBefore(weekStart)) }
            .forEach { habit ->
                val index = if (habit.isDailyHabit) habit.created.toEpochDay() - weekStart.toEpochDay() else 0
                habits[index.coerceAtLeast(0)] = habit
            }
        return habits
    }
}
