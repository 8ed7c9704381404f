/*
 * Reads the current user's activities within a time range and wraps each one as a HabitActivity
 * holding its calendar day, activity kind and intensity.
 */
package velrato.android.features.habits.domain.model.habitactivity

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class HabitActivityRepository @Inject constructor(private val userDetails: UserDetails) {

    /** The user's activities from start to end, both included. */
    fun getActivitiesInRange(start: Timestamp, end: Timestamp): List<HabitActivity> {
        // A new formatter is made on each call and formats in the device's default time zone;
        // Locale.ENGLISH keeps the digits ASCII.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return ActivityRepository.query(
            "user_id = ? AND timestamp >= ? AND timestamp <= ?",
            userDetails.getUserId(), start.toMillis(), end.toMillis()
        ) { cursor ->
            val activity = ActivityRepository.activityFrom(cursor)
            // A NULL type column gives a null type; a stored name that is not a Type constant
            // makes valueOf throw.
            HabitActivity(
                date = dateFormat.format(activity.timestamp.date),
                type = cursor.getString(cursor.getColumnIndexOrThrow("type"))?.let { Type.valueOf(it) },
                intensity = cursor.getFloat(cursor.getColumnIndexOrThrow("intensity")),
                activity = activity
            )
        }
    }
}
