package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonClass

/** The completion percentage of each week, keyed by week number. */
@JsonClass(generateAdapter = true)
data class HabitStreakWeekDataJsonModel(
    val weekData: Map<Int, Float>,
)
