package velrato.android.features.habits.domain.model.habit

import java.io.Serializable
import kotlin.math.min

class HabitWeek(val habit: Habit, val days: List<HabitDay>) : Serializable {

    val progress: Float get() {
        return if (habit.isDailyHabit) {
            // Daily habits show only today's progress, capped at 100, and 0 when no day is today.
            val today = days.firstOrNull { it.timestamp.isToday() }
            min(100f, today?.completedPercentage ?: 0f)
        } else {
            completionPercentage
        }
    }

    val completionPercentage: Float get() {
        val numberOfDaysCompleted = days.count { it.isCompleted() }
        // Example: 3 completed days against 4 preferred days gives 75. Without preferred days the
        // week counts as completed, as in isCompleted, instead of dividing by zero.
        if (habit.preferredDays.isEmpty()) return 100f
        return min(100f, (numberOfDaysCompleted.toFloat() / habit.preferredDays.size) * 100f)
    }

    val habitType: HabitType get() {
        return habit.habitType
    }

    /**
     * Counts completed days whether or not they are preferred days, so with no preferred days this
     * is always true.
     */
    val isCompleted: Boolean get() {
        val numberOfDaysCompleted = days.count { it.isCompleted() }
        return numberOfDaysCompleted >= habit.preferredDays.size
    }
}
