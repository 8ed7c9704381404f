/*
 * Holds the five values for updating a habit; the property names are used directly as JSON keys.
 */
package velrato.android.common.domain.api.habit.requestbody

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HabitPutRequestBody(
    val enabled: Int,
    val reminder_enabled: Int,
    val timestamp_edit: Long,
    val timestamp_end: Long,
    val preferred_days: String,
)
