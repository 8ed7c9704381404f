/*
 * Holds the seven values for creating a habit; the property names are used unchanged as the JSON
 * keys Moshi reads and writes.
 */
package velrato.android.common.domain.api.habit.requestbody

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HabitPostRequestBody(
    val habit_type: String,
    val preferred_days: String,
    val daily_goal: Float,
    val enabled: Int,
    val reminder_enabled: Int,
    val timestamp_start: Long,
    val timestamp_end: Long,
)
