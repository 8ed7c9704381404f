/*
 * Writes each habit with replaceOrThrow: the row is inserted, and an existing row whose key
 * clashes with it, such as its local_id, is replaced.
 */
package velrato.android.features.habits.domain.db.habit.operation

import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.model.habit.Habit

/** Stores the habits over the rows with their local ids. */
class ReplaceHabits(private val habits: List<Habit>) {
    fun execute() {
        val db = AppDatabase.get().writableDatabase
        habits.forEach { habit -> db.replaceOrThrow("habit", null, HabitDataMapper().toContentValues(habit)) }
    }
}
