/*
 * Tests AlarmReceiver against Robolectric's shadow alarm and notification managers. Before each
 * test, store saves a user, a mix of today's activities, a steps habit and a cardio habit, and two
 * booked classes in app preferences. Each test then calls receive with an alarm type and checks
 * the single notification that was posted: its title, text, channel and the intent a tap starts.
 * It also checks the next alarm that is scheduled. Preferences and the database are shared state,
 * so tests that change settings reset them with set and clear.
 */
package velrato.android.virtuagym.domain.reminder

import android.app.AlarmManager
import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.TextView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.notification.NotificationType
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.domain.reminder.AlarmReceiver.Companion.CLASS_REMINDER_NOTIFICATION_ID
import velrato.android.virtuagym.domain.reminder.AlarmReceiver.Companion.WORKOUT_REMINDER_NOTIFICATION_GOALS_ID
import velrato.android.virtuagym.domain.reminder.AlarmReceiver.Companion.WORKOUT_REMINDER_NOTIFICATION_ID
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.pro.invictussportcenter.R

@RunWith(RobolectricTestRunner::class)
class RemindersAlarmReceiverTest {

    /**
     * Title expected for both the workout and the goals reminder, formatted with the app name.
     */
    private val appTitle get() = context.getString(R.string.notification_reminder_workout, context.getString(R.string.app_name))
    /**
     * A getter, so each use reads the current shadow state of the alarm manager.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    /**
     * 30 minutes ahead is the c1 class reminded here, which the class test expects to use the
     * short-notice text; c2 lies two days ahead, so its alarm one hour before start is still in
     * the future.
     */
    private val classStart = Timestamp.fromSeconds(Timestamp.now().seconds + 30 * 60)
    private val nextClassStart = Timestamp.fromSeconds(Timestamp.now().seconds + 2 * 24 * 3600)

    @Before
    fun store() {
        // Worked count for the workout reminder: of the five activities, only the two undone ones
        // without an event id qualify, the default one and the 10-minute cardio one. The done
        // activities and the one with event 5 are left out, which gives the expected 2.
        user()
        activity(done = false)
        activity(done = false, type = "CARDIO", minutes = 10)
        activity(done = true)
        activity(done = false, eventId = 5L)
        // The steps habit (goal 1000) counts as completed today, and the 2000-step done activity
        // covers it. Only the cardio habit (goal 30) with 10 undone minutes is left to remind
        // about.
        habit(HabitType.STEPS, 1000f, completedToday = true)
        activity(done = true, steps = 2000)
        habit(HabitType.CARDIO, 30f)
        val classes = listOf("c1" to classStart, "c2" to nextClassStart).map { (guid, time) ->
            JSONObject(mapOf("guid" to guid, "name" to "Yoga $guid", "timestamp" to time.seconds, "club_id" to 7L))
        }
        // Booked classes are kept as a JSON array string of guid, name, timestamp in seconds and
        // club_id under the controller's preference key.
        VelratoAppBase.prefs.edit().putString(ReminderNotificationController.KEY_BOOKED_CLASSES, JSONArray(classes).toString()).commit()
    }

    /**
     * Simulates the alarm for class c1, with the same extras stored for it in preferences.
     */
    private fun receiveClass() = receive(CLASS_REMINDER_NOTIFICATION_ID) {
        putExtra("event_timestamp_seconds", classStart.seconds).putExtra("event_name", "Yoga c1")
            .putExtra("event_guid", "c1").putExtra("event_club_id", 7L)
    }

    @Test
    fun workoutReminderCountsTodaysUndoneActivitiesWithoutEvent() {
        val notification = receive(WORKOUT_REMINDER_NOTIFICATION_ID)!!
        assertEquals(appTitle, notification.title)
        // The plural text is chosen with quantity 2 and formatted with 2, matching the two undone
        // activities without an event.
        assertEquals(context.resources.getQuantityString(R.plurals.notification_reminder_workout_text, 2, 2), notification.text)
        assertEquals(NotificationType.WORKOUT.notificationChannel, notification.channelId)
        // The content intent itself opens HomeActivity, and the target it carries in
        // extra_target_intent also points to HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        assertEquals(HomeActivity::class.java.name, notification.target.component!!.className)
        // Marked shown: the next workout reminder is set for tomorrow
        val next = alarms.peekNextScheduledAlarm()!!
        // The alarm type is read back from the saved intent of the alarm's PendingIntent; 0 is the
        // default when it is missing.
        assertEquals(WORKOUT_REMINDER_NOTIFICATION_ID, shadowOf(next.operation).savedIntent.getIntExtra("alarm_type", 0))
        // Only the day of the trigger time is checked, not the hour.
        assertTrue(Timestamp.fromMillis(next.triggerAtTime).isSameDay(Timestamp.now().plusDays(1)))
    }

    @Test
    fun goalsReminderPostsAHabitMessage() {
        val notification = receive(WORKOUT_REMINDER_NOTIFICATION_GOALS_ID)!!
        assertEquals(appTitle, notification.title)
        assertEquals(NotificationType.HABIT.notificationChannel, notification.channelId)
        assertEquals(HomeActivity::class.java.name, notification.target.component!!.className)
        // Cardio: 10 of 30 minutes planned, none done
        val options = RemindersHabitCaseTest.options("none_done_some_planned", "Sam")
        assertTrue(notification.text, options.any { notification.text!!.contains(it) })
    }

    @Test
    fun classReminderOpensTheClassAndSetsTheNextOne() {
        val notification = receiveClass()!!
        // Formatted with the device's time format, the same format the class reminder text is
        // expected to use.
        val time = DateFormat.getTimeFormat(context).format(classStart.date)
        assertEquals(context.getString(R.string.notification_reminder_workout, "Yoga c1"), notification.title)
        assertEquals(context.getString(R.string.class_reminder_short_notice, time, "Yoga c1"), notification.text)
        assertEquals(NotificationType.CLASS_REMINDER.notificationChannel, notification.channelId)
        val target = notification.target
        assertEquals(ScheduleEventDetailActivity::class.java.name, target.component!!.className)
        assertEquals("c1", target.getStringExtra("extra_event_id"))
        assertEquals(7L, target.getLongExtra("extra_club_id", 0))
        // Starting the target shows the event name and time, split by a newline, in the TextView
        // that is the first child of the content view.
        val shown = Robolectric.buildActivity(ScheduleEventDetailActivity::class.java, target).setup().get()
        assertEquals("Yoga c1\n$time", (shown.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text.toString())

        // After the c1 reminder, the next class alarm is for c2, set one hour (3,600,000 ms)
        // before nextClassStart, and it is addressed to AlarmReceiver.
        val next = alarms.peekNextScheduledAlarm()!!
        val alarmIntent = shadowOf(next.operation).savedIntent
        assertEquals(CLASS_REMINDER_NOTIFICATION_ID, alarmIntent.getIntExtra("alarm_type", 0))
        assertEquals("c2", alarmIntent.getStringExtra("event_guid"))
        assertEquals(nextClassStart.toMillis() - 60 * 60 * 1000, next.triggerAtTime)
        assertEquals(AlarmReceiver::class.java.name, alarmIntent.component!!.className)

        // Each notification opens its own target while the ones before are still unopened.
        assertEquals(HomeActivity::class.java.name, receive(WORKOUT_REMINDER_NOTIFICATION_ID)!!.target.component!!.className)
        val nextClass = receive(CLASS_REMINDER_NOTIFICATION_ID) {
            putExtra("event_timestamp_seconds", nextClassStart.seconds).putExtra("event_name", "Yoga c2").putExtra("event_guid", "c2")
        }!!
        assertEquals("c2", nextClass.target.getStringExtra("extra_event_id"))
    }

    @Test
    fun startingTheAppSetsEachEnabledReminderOnce() {
        // Goals reminders are turned off, so only the workout and class alarms are expected.
        VelratoAppBase.prefs.edit().putBoolean(ReminderNotificationController.KEY_GOALS_ENABLED, false).commit()
        // Starts HomeActivity and collects (alarm type, trigger time) pairs from every alarm that
        // is scheduled now.
        fun start() = Robolectric.buildActivity(HomeActivity::class.java).setup().let {
            alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getIntExtra("alarm_type", 0) to it.triggerAtTime }
        }
        val first = start()
        assertEquals(listOf(WORKOUT_REMINDER_NOTIFICATION_ID, CLASS_REMINDER_NOTIFICATION_ID), first.map { it.first }.sorted())
        assertTrue(Timestamp.fromMillis(first.first { it.first == WORKOUT_REMINDER_NOTIFICATION_ID }.second).isSameDay(Timestamp.now().plusDays(1)))
        // A second start produces the identical list: no duplicate alarm is added and no trigger
        // time moves.
        assertEquals(first, start())
    }

    @Test
    fun settingsFeaturesAndDoneActivitiesLeaveNoReminder() {
        fun set(key: String, value: Boolean) = VelratoAppBase.prefs.edit().putBoolean(key, value).commit()
        set("club.feature.workouts", false)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_ID))
        set("club.feature.workouts", true)
        set(ReminderNotificationController.KEY_WORKOUT_ENABLED, false)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_ID))
        assertNull(alarms.peekNextScheduledAlarm())

        set("club.feature.habits", false)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_GOALS_ID))
        set("club.feature.habits", true)
        set(ReminderNotificationController.KEY_GOALS_ENABLED, false)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_GOALS_ID))

        set(ReminderNotificationController.KEY_CLASS_ENABLED, false)
        assertNull(receiveClass())
        assertNull(alarms.peekNextScheduledAlarm())
        assertNull(receive(0))

        // Workout reminder on, but only done activities and a class activity today
        set(ReminderNotificationController.KEY_WORKOUT_ENABLED, true)
        // clear drops every habit and activity but keeps the preferences, so the workout reminder
        // stays enabled. The only activities left are a done one and one linked to an event, and
        // neither counts.
        clear()
        activity(done = true)
        activity(done = false, eventId = 5L)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_ID))
    }
}
