/*
 * Reads activity rows from AppDatabase and turns them into Activity objects. Both finders go
 * through query, which binds each argument as its decimal string, sorts by timestamp and passes
 * each row to activityFrom. When no rows match, the result is an empty list.
 */
package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.unit.Timestamp
import java.time.Duration
import javax.inject.Inject

class ActivityRepository @Inject constructor() {

    /** Activities of the user at or after the given time in millis. */
    fun getActivitiesSince(since: Long, userId: Long): List<Activity> =
        query("user_id = ? AND timestamp >= ?", userId, since) { activityFrom(it) }

    /** Activities of the club on the day of the given timestamp. */
    fun findActivitiesForDay(day: Timestamp, clubId: Long): List<Activity> {
        // Day bounds use the device's time zone. The end is the next day's start and is exclusive,
        // so the range is 00:00 up to but not including the next 00:00. plusDays adds a calendar
        // day, so on a daylight-saving change the range spans 23 or 25 hours.
        val start = day.startOfDay()
        return query(
            "club_id = ? AND timestamp >= ? AND timestamp < ?",
            clubId, start.toMillis(), start.plusDays(1).toMillis()
        ) { activityFrom(it) }
    }

    /**
     * The cursor is closed by use even if read throws. The exception then propagates and no
     * partial list is returned.
     */
    companion object {
        /** Selects activity rows in time order and reads each with the cursor at it. */
        fun <T> query(where: String, vararg args: Long, read: (Cursor) -> T): List<T> = mutableListOf<T>().also { rows ->
            AppDatabase.get().readableDatabase
                .query("activity", null, where, args.map { it.toString() }.toTypedArray(), null, null, "timestamp")
                .use { cursor -> while (cursor.moveToNext()) rows.add(read(cursor)) }
        }

        fun activityFrom(cursor: Cursor): Activity = with(cursor) {
            // A null event_id or steps becomes null, and done is true only for a stored 1. For
            // sets, "3, 5,,8" gives [3, 5, 8] and "" gives an empty list. A part that is not a
            // number throws NumberFormatException.
            Activity(
                id = getLong(getColumnIndexOrThrow("id")),
                eventId = getColumnIndexOrThrow("event_id").let { if (isNull(it)) null else getLong(it) },
                timestamp = Timestamp.fromMillis(getLong(getColumnIndexOrThrow("timestamp"))),
                done = getInt(getColumnIndexOrThrow("done")) == 1,
                steps = getColumnIndexOrThrow("steps").let { if (isNull(it)) null else getInt(it) },
                duration = Duration.ofSeconds(getLong(getColumnIndexOrThrow("duration"))),
                sets = getString(getColumnIndexOrThrow("sets")).split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }
            )
        }
    }
}
