package velrato.android.features.habits.domain.db.habitstreak

import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.activity_core.domain.db.habitstreakupdate.HabitStreakDataEventType
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

/** A day (epoch day) whose streak data changed for an event type. */
class HabitStreakUpdate(val dayNumber: Int)

class HabitStreakUpdateRepository @Inject constructor() {

    /** The streak updates of the event type stored at or after the timestamp. */
    fun getStreakUpdates(timestamp: Timestamp, eventType: HabitStreakDataEventType): List<HabitStreakUpdate> =
        AppDatabase.get().readableDatabase.query(
            "habit_streak_update", arrayOf("day_number"), "event_type = ? AND timestamp >= ?",
            arrayOf(eventType.name, timestamp.toMillis().toString()), null, null, "day_number"
        ).use { cursor -> generateSequence { if (cursor.moveToNext()) HabitStreakUpdate(cursor.getInt(0)) else null }.toList() }
}
