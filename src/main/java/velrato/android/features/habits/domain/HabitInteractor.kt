package velrato.android.features.habits.domain

import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import javax.inject.Inject

class HabitInteractor @Inject constructor(val habitRepository: HabitRepository) {

    /** For each habit type, the latest of the user's habits in force in that week. */
    fun getHabitsForWeek(weekFirstDay: Timestamp): List<Habit> = HabitType.values().mapNotNull { type ->
        habitRepository.getHabitsMapForWeek(weekFirstDay, arrayOf(type)).maxByOrNull { it.key }?.value
    }
}
