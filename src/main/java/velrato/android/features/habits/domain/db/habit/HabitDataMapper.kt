/*
 * Converts a Habit into the ContentValues of one habit row, and back from a Cursor positioned on
 * such a row. Booleans are stored as 1 or 0 and timestamps as epoch millis. The preferred days are
 * stored as one string, which fromCursor splits on commas. InsertHabits and ReplaceHabits write
 * through toContentValues.
 */
package velrato.android.features.habits.domain.db.habit

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.model.habit.Habit
import javax.inject.Inject

/** Maps a Habit to and from a row of the habit table. */
class HabitDataMapper @Inject constructor() {

    /**
     * Includes local_id: InsertHabits removes that key before inserting, while ReplaceHabits keeps
     * it so the matching row is replaced.
     */
    fun toContentValues(habit: Habit): ContentValues = ContentValues().apply {
        put("local_id", habit.localId)
        put("remote_id", habit.remoteId)
        put("user_id", habit.userId)
        put("type", habit.typeTechnicalValue)
        put("enabled", if (habit.enabled) 1 else 0)
        put("daily_goal", habit.dailyGoal)
        put("preferred_days", habit.getPreferredDaysTechnicalString())
        put("timestamp_latest_day_completed", habit.timestampLatestDayCompleted.toMillis())
        put("timestamp_latest_week_completed", habit.timestampLatestWeekCompleted.toMillis())
        put("created", habit.created.toMillis())
        // A habit with no end stores NULL, which fromCursor reads back as a null timestampEnd.
        put("timestamp_end", habit.timestampEnd?.toMillis())
        put("modified", habit.modified.toMillis())
        put("dirty", if (habit.dirty) 1 else 0)
    }

    fun fromCursor(cursor: Cursor): Habit = with(cursor) {
        // Gives null for a NULL column; the required timestamps below are asserted with !!, so a
        // NULL in any of them throws.
        fun millis(column: String) = getColumnIndexOrThrow(column).let { if (isNull(it)) null else Timestamp.fromMillis(getLong(it)) }
        // Only Habit.Day values found among the pieces are kept; pieces that match no day are
        // ignored, and the set drops order and repeats.
        val days = getString(getColumnIndexOrThrow("preferred_days")).split(",")
        // enabled and dirty read as true only for exactly 1; any other stored number reads as
        // false.
        Habit(
            localId = getLong(getColumnIndexOrThrow("local_id")),
            remoteId = getString(getColumnIndexOrThrow("remote_id")),
            userId = getLong(getColumnIndexOrThrow("user_id")),
            typeTechnicalValue = getString(getColumnIndexOrThrow("type")),
            enabled = getInt(getColumnIndexOrThrow("enabled")) == 1,
            dailyGoal = getFloat(getColumnIndexOrThrow("daily_goal")),
            preferredDays = Habit.Day.values().filter { it.value in days }.toSet(),
            timestampLatestDayCompleted = millis("timestamp_latest_day_completed")!!,
            timestampLatestWeekCompleted = millis("timestamp_latest_week_completed")!!,
            created = millis("created")!!,
            timestampEnd = millis("timestamp_end"),
            modified = millis("modified")!!,
            dirty = getInt(getColumnIndexOrThrow("dirty")) == 1
        )
    }
}
