/*
 * Holds one day's progress toward a goal and derives percentages from it.
 */
package velrato.android.features.habits.domain.model.habit

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

class HabitDay(
    val timestamp: Timestamp,
    val total: Float,
    val completed: Float,
    partial: Float,
    val skipped: Boolean
) : Serializable {
    val completedPercentage = (completed / total * 100f)
    /**
     * Includes the completed share; example: total 10, completed 4, partial 2 gives 40 and 60.
     */
    val partialPercentage = (partial / total * 100f) + completedPercentage
    val remaining = total - completed
    val partialOnlyPercentage = partialPercentage - completedPercentage
    val combinedPercentage get() = partialPercentage

    fun isCompleted(): Boolean {
        return completed >= total
    }
}
