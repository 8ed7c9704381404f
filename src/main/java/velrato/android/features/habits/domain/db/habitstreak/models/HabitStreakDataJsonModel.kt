package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonClass

/**
 * Completed intervals (epoch days or week numbers), newest first, and the streaks they form;
 * times are in epoch seconds, and a longest streak that is still running ends at 0.
 */
@JsonClass(generateAdapter = true)
data class HabitStreakDataJsonModel(
    val completedIntervals: List<Int>,
    val longestStreak: Int,
    val longestStreakStart: Long,
    val longestStreakEnd: Long,
    val currentStreak: Int,
    val currentStreakStart: Long,
)
