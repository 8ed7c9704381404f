package velrato.android.features.habits.domain.db.habitstreak.models

import com.squareup.moshi.JsonClass

/**
 * The streak history of one habit type, kept in the preferences. timestampUpdated is in millis.
 */
@JsonClass(generateAdapter = true)
data class HabitUserDataJsonModel(
    val type: String,
    var timestampUpdated: Long,
    val dayDataJsonModel: HabitStreakDayDataJsonModel,
    val weekDataJsonModel: HabitStreakWeekDataJsonModel,
    val streakDataJsonModel: HabitStreakDataJsonModel,
)
