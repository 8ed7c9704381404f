package velrato.android.virtuagym.data.notification.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import org.json.JSONArray
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The reminder settings, kept in the preferences, and the alarms that send each reminder's
 * broadcast back to [AlarmReceiver].
 */
class ReminderNotificationController @Inject constructor(
    private val context: Context,
    private val prefs: SharedPreferences
) {

    fun isWorkoutReminderEnabled(): Boolean = prefs.getBoolean(KEY_WORKOUT_ENABLED, true)

    fun markWorkoutReminderShown() =
        markShown(KEY_WORKOUT_SHOWN, AlarmReceiver.WORKOUT_REMINDER_NOTIFICATION_ID)

    fun isGoalsReminderEnabled(): Boolean = prefs.getBoolean(KEY_GOALS_ENABLED, true)

    fun markGoalsReminderShown() =
        markShown(KEY_GOALS_SHOWN, AlarmReceiver.WORKOUT_REMINDER_NOTIFICATION_GOALS_ID)

    fun isClassReminderEnabled(): Boolean = prefs.getBoolean(KEY_CLASS_ENABLED, true)

    /**
     * Sets the reminder of the first booked class that starts at or after [from], the set number of
     * minutes before it starts. Without such a class no alarm is set.
     */
    fun scheduleClassReminder(from: Timestamp) {
        val next = bookedClasses(prefs)
            .filter { it.timestampSeconds >= from.seconds }
            .minByOrNull { it.timestampSeconds } ?: return
        val intent = alarmIntent(AlarmReceiver.CLASS_REMINDER_NOTIFICATION_ID)
            .putExtra("event_timestamp_seconds", next.timestampSeconds)
            .putExtra("event_name", next.name)
            .putExtra("event_guid", next.guid)
            .putExtra("event_club_id", next.clubId)
        val before = TimeUnit.MINUTES.toMillis(prefs.getInt(KEY_CLASS_MINUTES_BEFORE, 60).toLong())
        setAlarm(TimeUnit.SECONDS.toMillis(next.timestampSeconds) - before, intent)
    }

    /**
     * Sets the alarm of each enabled reminder that is not pending yet: the workout and goals
     * reminders a day from now, the class reminder before the next booked class.
     */
    fun scheduleReminders() {
        val now = Timestamp.now()
        if (isWorkoutReminderEnabled() && !isPending(AlarmReceiver.WORKOUT_REMINDER_NOTIFICATION_ID)) {
            setAlarmTomorrow(now, AlarmReceiver.WORKOUT_REMINDER_NOTIFICATION_ID)
        }
        if (isGoalsReminderEnabled() && !isPending(AlarmReceiver.WORKOUT_REMINDER_NOTIFICATION_GOALS_ID)) {
            setAlarmTomorrow(now, AlarmReceiver.WORKOUT_REMINDER_NOTIFICATION_GOALS_ID)
        }
        if (isClassReminderEnabled() && !isPending(AlarmReceiver.CLASS_REMINDER_NOTIFICATION_ID)) {
            scheduleClassReminder(now)
        }
    }

    /** Records when the reminder was shown and sets the next one for the same time tomorrow. */
    private fun markShown(key: String, alarmType: Int) {
        val now = Timestamp.now()
        prefs.edit().putLong(key, now.getMillis()).apply()
        setAlarmTomorrow(now, alarmType)
    }

    private fun setAlarmTomorrow(now: Timestamp, alarmType: Int) =
        setAlarm(now.plusDays(1).getMillis(), alarmIntent(alarmType))

    private fun isPending(alarmType: Int): Boolean = PendingIntent.getBroadcast(
        context, alarmType, alarmIntent(alarmType), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
    ) != null

    private fun alarmIntent(alarmType: Int): Intent =
        Intent(context, AlarmReceiver::class.java).putExtra("alarm_type", alarmType)

    private fun setAlarm(atMillis: Long, intent: Intent) {
        val alarmType = intent.getIntExtra("alarm_type", AlarmReceiver.DEFAULT_VALUE)
        val pendingIntent = PendingIntent.getBroadcast(
            context, alarmType, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, atMillis, pendingIntent)
    }

    /** A class the user booked, as kept in the preferences under [KEY_BOOKED_CLASSES]. */
    data class BookedClass(val guid: String, val name: String, val timestampSeconds: Long, val clubId: Long)

    companion object {
        const val KEY_WORKOUT_ENABLED = "reminder.workout.enabled"
        const val KEY_WORKOUT_SHOWN = "reminder.workout.shown"
        const val KEY_GOALS_ENABLED = "reminder.goals.enabled"
        const val KEY_GOALS_SHOWN = "reminder.goals.shown"
        const val KEY_CLASS_ENABLED = "reminder.class.enabled"
        const val KEY_CLASS_MINUTES_BEFORE = "reminder.class.minutes_before"

        /** JSON array of {"guid", "name", "timestamp" (seconds), "club_id"}. */
        const val KEY_BOOKED_CLASSES = "schedule.booked_classes"

        fun bookedClasses(prefs: SharedPreferences): List<BookedClass> {
            val json = JSONArray(prefs.getString(KEY_BOOKED_CLASSES, null) ?: "[]")
            return (0 until json.length()).map { index ->
                val item = json.getJSONObject(index)
                BookedClass(item.getString("guid"), item.getString("name"), item.getLong("timestamp"), item.getLong("club_id"))
            }
        }
    }
}
