/*
 * Fixtures shared by the reminder tests in this package. user writes the ids, name and habit
 * feature flag to app preferences, and activity writes raw rows into the activity table. habit
 * goes through InsertHabits, while clear wipes both tables and leaves preferences alone. receive
 * calls AlarmReceiver.onReceive directly and returns the single notification posted. The extension
 * properties read title, text and the wrapped target intent back out of a notification.
 */
package velrato.android.virtuagym.domain.reminder

import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.operation.InsertHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import java.util.concurrent.TimeUnit

// Stores the user, activities and habits the reminders read, and sends the alarm broadcast.

const val CLUB_ID = 7L
val context: Context get() = ApplicationProvider.getApplicationContext()

/**
 * User id 1 matches the user_id of every activity row; the habits feature is switched on here, but
 * the workouts feature flag is not written.
 */
fun user(name: String = "Sam") = VelratoAppBase.prefs.edit()
    .putLong(UserDetails.KEY_USER_ID, 1L).putLong(UserDetails.KEY_CLUB_ID, CLUB_ID)
    .putString(UserDetails.KEY_NAME, name).putBoolean("club.feature.habits", true).commit()

/**
 * Rows are written straight to SQLite with the current time, so they count as today. A null
 * eventId, type or steps is stored as SQL NULL, duration is stored in seconds (10 minutes become
 * 600), and insertOrThrow throws if the row is rejected.
 */
fun activity(done: Boolean, eventId: Long? = null, type: String? = null, minutes: Long = 0, steps: Int? = null) {
    AppDatabase.get().writableDatabase.insertOrThrow("activity", null, ContentValues().apply {
        put("user_id", 1L); put("club_id", CLUB_ID); put("event_id", eventId)
        put("timestamp", Timestamp.now().toMillis()); put("type", type); put("intensity", 6f)
        put("done", if (done) 1 else 0); put("steps", steps); put("duration", TimeUnit.MINUTES.toSeconds(minutes))
    })
}

/**
 * A completed habit gets the current time as its last argument; otherwise it gets epoch 0.
 */
fun habit(type: HabitType, goal: Float, days: Set<Habit.Day> = Habit.Day.ALL, completedToday: Boolean = false) =
    InsertHabits(listOf(HabitFactory(UserDetails()).create(type, goal, days,
        if (completedToday) Timestamp.now() else Timestamp.fromMillis(0)))).execute()

/**
 * Deletes every row of both tables.
 */
fun clear() = AppDatabase.get().writableDatabase.run { delete("habit", null, null); delete("activity", null, null) }

fun receive(alarmType: Int, extras: Intent.() -> Unit = {}): Notification? {
    // cancelAll first, so only what this broadcast posts is left to inspect.
    val manager = context.getSystemService(NotificationManager::class.java)!!.apply { cancelAll() }
    // Called directly instead of being broadcast, so the receiver has run by the time the next
    // line reads the notifications.
    AlarmReceiver().onReceive(context, Intent(context, AlarmReceiver::class.java).putExtra("alarm_type", alarmType).apply(extras))
    // null when nothing was posted and also when more than one notification was posted.
    return shadowOf(manager).allNotifications.singleOrNull()
}

val Notification.title get() = extras.getString(Notification.EXTRA_TITLE)
val Notification.text get() = extras.getString(Notification.EXTRA_TEXT)

/** The intent the notification's tap hands to HomeActivity to start. */
@Suppress("DEPRECATION")
val Notification.target: Intent get() = shadowOf(contentIntent).savedIntent.getParcelableExtra("extra_target_intent")!!
