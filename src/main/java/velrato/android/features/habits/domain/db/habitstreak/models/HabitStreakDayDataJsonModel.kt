package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonClass

/** The figures of each day, keyed by epoch day. */
@JsonClass(generateAdapter = true)
data class HabitStreakDayDataJsonModel(
    val dayData: Map<Int, HabitStreakDayRatiosJsonModel>,
)
