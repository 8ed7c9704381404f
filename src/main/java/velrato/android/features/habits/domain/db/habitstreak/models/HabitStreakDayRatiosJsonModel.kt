package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonClass

/** One day of a habit: what was done, and its share of the goal with and without what is planned. */
@JsonClass(generateAdapter = true)
data class HabitStreakDayRatiosJsonModel(
    val tracked: Boolean,
    val completed: Float,
    val completedPercentage: Float,
    val remaining: Float,
    val combinedPercentage: Float,
)
