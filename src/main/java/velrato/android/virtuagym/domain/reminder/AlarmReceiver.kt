/*
 * Handles reminder alarms delivered as broadcasts. Each call injects its dependencies, reads the
 * integer "alarm_type" extra and runs one of three handlers that may post a local notification.
 * Workout reminders count today's unfinished activities that carry no event. Goal reminders
 * classify today's habit progress and pick a random message for it. Class reminders describe an
 * upcoming class and then schedule the following reminder. The context and intent are kept in
 * fields during onReceive, so the handler methods must only run after onReceive has set them, and
 * every path that shows something goes through showNotification.
 */
package velrato.android.virtuagym.domain.reminder

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.NotificationAnalyticsEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.notification.NotificationType
import velrato.android.features.habits.domain.HabitReminderInteractor
import velrato.android.features.habits.domain.HabitReminderInteractor.HabitReminder
import velrato.android.features.habits.domain.HabitReminderInteractor.HabitReminder.Case
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * The system creates this receiver for a broadcast. Its dependencies are filled in by Injector
 * inside onReceive, not through a constructor, so no lateinit field may be read before that call.
 */
class AlarmReceiver : BroadcastReceiver() {

    /**
     * List of dependencies that we need to receive
     */
    @Inject
    lateinit var activityRepository: ActivityRepository

    /**
     * Reports which reminder kinds are enabled and records that a reminder was shown. Class
     * reminders also use it to schedule the next alarm.
     */
    @Inject
    lateinit var reminderNotificationController: ReminderNotificationController

    /**
     * Gates workout reminders through hasWorkouts and goal reminders through the HABITS option.
     */
    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var habitReminderInteractor: HabitReminderInteractor

    /**
     * Supplies the club id for today's activity lookup and the name inserted into named habit
     * reminders.
     */
    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    /**
     * Required parameters on the Async part of the call
     */
    lateinit var context: Context
    /**
     * Stored alongside context, while onReceive itself reads the extras from its parameter.
     */
    lateinit var intent: Intent

    /**
     * Queries with the current time and the club id from userDetails. The filtered result is what
     * the workout reminder counts.
     */
    suspend fun findActivitiesForTodayExcludingEvents(): List<Activity> {
        val today = Timestamp.now()
        val activitiesForToday =
            activityRepository.findActivitiesForDay(today, userDetails.clubId)

        // Only activities without an event are kept
        return activitiesForToday.filter { it.eventId == null }
    }

    /**
     * Passes three gates in order: the reminder setting, the HABITS feature (treated as off when
     * unknown) and at least one habit week. Returning at any gate shows nothing.
     */
    suspend fun handleGoalsReminderRequest() {
        // If goals reminders are turned off, then we're done!
        if (!reminderNotificationController.isGoalsReminderEnabled()) {
            return
        }

        // If we don't have access to the habits feature, bail
        if (!clubFeatures.isFeatureEnabled(ClubFeatureOption.HABITS, false)){
            return
        }
        // Marked as shown once both settings pass, before it is known whether any habit applies
        // today. A day with no matching habit therefore still records the reminder as shown.
        reminderNotificationController.markGoalsReminderShown()

        // No habit weeks ends the call without a notification.
        val habitWeeks = habitReminderInteractor.findHabitWeeks()
        if (habitWeeks.isEmpty()){
            return
        }
        // Is there any habit on today's day of week?
        val today = Timestamp.now()
        // True only when some habit was not yet completed today and today's day index is among
        // its preferred days. If no habit meets both, no habit reminder is shown.
        val hasHabitToday = habitWeeks.any { habitWeek ->
            val hasBeenCompleted = habitWeek.habit.timestampLatestDayCompleted.isOnSameDay(today)
            // Preferred day indexes are compared with today.dayOfWeek, so both must use the same
            // weekday numbering.
            val habitOnToday = habitWeek.habit.preferredDays
                .map { it.dayIndex }
                .contains(today.dayOfWeek)
            !hasBeenCompleted && habitOnToday
        }

        val habitReminder = if (hasHabitToday) {
            // check cases which of the habits apply
            val today = Timestamp.now()
            // Takes, from each habit week, the day entry that falls on today. Weeks without such
            // an entry contribute nothing, so the list can be empty.
            val todays = habitWeeks
                .mapNotNull { week ->
                    week.days.find { it.timestamp.isSameDay(today) }
                }

            // Maps each of today's entries to a case, checking completion first. For example,
            // completed 0.4 with combined 0.7 gives SOME_DONE_SOME_PLANNED, and 0.4 with 0.4 gives
            // SOME_DONE_NONE_PLANNED. Completed 0 with combined 0.3 gives NONE_DONE_SOME_PLANNED,
            // and 0 with 0 gives NONE_DONE_NONE_PLANNED.
            val cases = todays.mapNotNull { day ->
                when {
                    day.isCompleted() -> // Don't give answer if the goal/day is already completed
                        null

                    // some done, some planned
                    day.completedPercentage > 0f && day.combinedPercentage > day.completedPercentage ->
                        Case.SOME_DONE_SOME_PLANNED

                    // some done, nothing planned for the current day
                    day.completedPercentage > 0f ->
                        Case.SOME_DONE_NONE_PLANNED

                    // none done, something current planned
                    day.combinedPercentage > day.completedPercentage ->
                        Case.NONE_DONE_SOME_PLANNED

                    // nothing done or planned
                    else ->
                        Case.NONE_DONE_NONE_PLANNED
                }
            }

            // Keeps the case with the highest ordinal, that is, the one declared last in Case
            // among those found. The result is null when every entry was completed or none fell on
            // today.
            val case = cases.sortedBy { it.ordinal }.lastOrNull()

            if (case == null) {
                null
            } else {
                // A name that is empty or "-" counts as no name
                val userName = userDetails.userName().trim()
                val userHasName = userName.isNotEmpty() && userName != "-"
                // Each branch builds the candidate messages for its case. Entries built with true
                // after the case are the ones whose hasName is set, and prefix or suffix place an
                // emoji before or after the text.
                val reminderOptions = when (case) {
                    Case.NONE_DONE_NONE_PLANNED -> {
                        // Choose a random option
                        val options = listOf(
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_named_1,
                                Case.NONE_DONE_NONE_PLANNED,
                                true,
                                suffix = " \uD83D\uDCC6"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_1,
                                Case.NONE_DONE_NONE_PLANNED,
                                suffix = " \uD83D\uDCA8"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_2,
                                Case.NONE_DONE_NONE_PLANNED,
                                suffix = " \uD83D\uDCC8"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_3,
                                Case.NONE_DONE_NONE_PLANNED,
                                suffix = " \uD83D\uDD25"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_4,
                                Case.NONE_DONE_NONE_PLANNED,
                                suffix = " \u2600"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_5,
                                Case.NONE_DONE_NONE_PLANNED,
                                suffix = " \uD83D\uDCAA"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_none_planned_6,
                                Case.NONE_DONE_NONE_PLANNED,
                                suffix = " \uD83C\uDFC6"
                            ),
                        )
                        // For a user without a name, six of these seven entries remain.
                        options
                            .filter { it.case == Case.NONE_DONE_NONE_PLANNED }
                    }
                    Case.NONE_DONE_SOME_PLANNED -> {
                        // Choose a random option
                        val options = listOf(
                            HabitReminder(
                                R.string.habit_reminder_none_done_some_planned_named_1,
                                Case.NONE_DONE_SOME_PLANNED,
                                true,
                                suffix = " \uD83D\uDCAA"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_some_planned_named_2,
                                Case.NONE_DONE_SOME_PLANNED,
                                true,
                                suffix = " \uD83D\uDE4C"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_some_planned_named_3,
                                Case.NONE_DONE_SOME_PLANNED,
                                true,
                                prefix = "\uD83D\uDEA8 "
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_some_planned_1,
                                Case.NONE_DONE_SOME_PLANNED,
                                suffix = " \uD83D\uDCAA"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_none_done_some_planned_2,
                                Case.NONE_DONE_SOME_PLANNED,
                                suffix = " \uD83D\uDCAA"
                            ),
                        )
                        options
                            .filter { it.case == Case.NONE_DONE_SOME_PLANNED }
                    }
                    Case.SOME_DONE_NONE_PLANNED ->{
                        // Choose a random option
                        val options = listOf(
                            HabitReminder(
                                R.string.habit_reminder_some_done_none_planned_1_named,
                                Case.SOME_DONE_NONE_PLANNED,
                                true,
                                suffix = " \uD83D\uDCAA"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_none_planned_1,
                                Case.SOME_DONE_NONE_PLANNED,
                                suffix = " \u26A1"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_none_planned_2,
                                Case.SOME_DONE_NONE_PLANNED,
                                suffix = " \uD83D\uDCC6"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_none_planned_3,
                                Case.SOME_DONE_NONE_PLANNED,
                                prefix = "\uD83D\uDEA8 ",
                                suffix = " \uD83C\uDFC6"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_none_planned_4,
                                Case.SOME_DONE_NONE_PLANNED,
                                suffix = " \uD83D\uDC63"
                            ),
                        )
                        options
                            .filter { it.case == Case.SOME_DONE_NONE_PLANNED }
                    }

                    Case.SOME_DONE_SOME_PLANNED -> {
                        // Choose a random option
                        val options = listOf(
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_named_1,
                                Case.SOME_DONE_SOME_PLANNED,
                                true,
                                suffix = " \uD83C\uDFC6"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_named_2,
                                Case.SOME_DONE_SOME_PLANNED,
                                true,
                                suffix = " \uD83D\uDE4C"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_named_3,
                                Case.SOME_DONE_SOME_PLANNED,
                                true,
                                suffix = " \uD83D\uDE0E"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_named_4,
                                Case.SOME_DONE_SOME_PLANNED,
                                true,
                                prefix = "\uD83D\uDEA8 "
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_1,
                                Case.SOME_DONE_SOME_PLANNED,
                                suffix = " \uD83D\uDC63"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_2,
                                Case.SOME_DONE_SOME_PLANNED,
                                suffix = " \uD83D\uDCAA"
                            ),
                            HabitReminder(
                                R.string.habit_reminder_some_done_some_planned_3,
                                Case.SOME_DONE_SOME_PLANNED,
                                suffix = " \uD83D\uDCAB"
                            ),
                        )
                        options
                            .filter { it.case == Case.SOME_DONE_SOME_PLANNED }
                    }
                }

                // Without a usable name, the named entries are dropped. Each case still keeps
                // unnamed entries (six, two, four and three respectively), so randomOrNull here
                // always has a list to pick from.
                reminderOptions
                    .filterNot { it.hasName && !userHasName } // Remove reminders that require name when there is no name
                    .randomOrNull()
            }
        } else {
            null // no habits planned for today
        }

        // A null reminder, from any branch above, means no notification.
        if (habitReminder != null) {
            // The target opens the home screen at the current time.
            val intent = HomeActivity.newIntent(context, Timestamp.now(), false, 0)
            val title = context.getString(
                R.string.notification_reminder_workout,
                context.getString(R.string.app_name)
            )
            // The plain string is used as it is, unless the reminder is named. In that case the
            // string is read again with the user name as its format argument. Both variants get
            // the same prefix and suffix.
            val rawText = context.getString(habitReminder.stringRes)
            var text = "${habitReminder.prefix}${rawText}${habitReminder.suffix}"
            if (habitReminder.hasName) {
                val name = context.getString(habitReminder.stringRes, userDetails.userName())
                text = "${habitReminder.prefix}${name}${habitReminder.suffix}"
            }
            // Posts under the workout notification id, so a habit reminder and a workout reminder
            // replace each other rather than appearing side by side.
            showNotification(context, intent, title, text, WORKOUT_REMINDER_NOTIFICATION_ID, NotificationType.HABIT)
        }
    }

    /**
     * Counts today's activities without an event that are not done. For example, three such
     * activities with one done gives 2, which both selects the plural form and fills its number.
     */
    suspend fun handleWorkoutReminderRequestActivities() {
        val activities = findActivitiesForTodayExcludingEvents()

        // And if there's none, well, that's it folks
        val amountUnDone = activities.filter { !it.isDone }.size
        if (amountUnDone > 0) {
            val intent = HomeActivity.newIntent(context, Timestamp.now(), false, 0)
            val title = context.getString(R.string.notification_reminder_workout,
                    context.getString(R.string.app_name))
            val text = context.resources
                    .getQuantityString(R.plurals.notification_reminder_workout_text, amountUnDone, amountUnDone)
            showNotification(context, intent, title, text, WORKOUT_REMINDER_NOTIFICATION_ID, NotificationType.WORKOUT)
        } else {
            // With zero open activities, the call only logs.
            Logger.debug("handleWorkoutReminderRequest: no activities planned!")
        }
    }

    /**
     * Builds and posts one notification. The caller's intent is carried as an extra inside a home
     * task intent, so a tap starts HomeActivity, which gets the real target and the analytics data
     * as extras.
     */
    fun showNotification(context: Context, intent: Intent, title: String, text: String, notificationId: Int, type: NotificationType) {

        // The same event object travels in the launch intent and is logged below. It is tagged
        // with the type's technical name and the source "local".
        val analyticsEventData = NotificationAnalyticsEvent(text, type.technicalName, "local")
        val launchIntent = HomeActivity.newTaskIntent(context = context, sendAnalytics = true)
                .apply {
                    action = Intent.ACTION_VIEW
                    // NEW_TASK is required to start an activity from a non-activity context such
                    // as a receiver. CLEAR_TASK drops any existing task of the app before this
                    // intent starts it.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("extra_target_intent", intent)
                    putExtra("extra_notifications_analytics_data", analyticsEventData)
                }

        // FLAG_IMMUTABLE gives the PendingIntent an explicit mutability, which Android 12 and
        // later require. FLAG_ONE_SHOT lets it be sent only once. The notification id as request
        // code keeps each kind's PendingIntent apart, and FLAG_UPDATE_CURRENT gives one left from
        // an unopened notification of the same id this notification's target.
        val actionFlag = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val actionIntent = PendingIntent.getActivity(context, notificationId, launchIntent, actionFlag)

        // The channel is taken from the notification type.
        val builder = NotificationCompat
                .Builder(context, type.notificationChannel)

        val bigTextStyle = NotificationCompat.BigTextStyle()
                .bigText(text)

        // Auto cancel removes the notification when tapped. The big text style shows the full text
        // when expanded, while the content text is the collapsed line.
        builder.setSmallIcon(R.drawable.exercise_icon_white)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(bigTextStyle)
                .setCategory(Notification.CATEGORY_REMINDER)
                .setContentIntent(actionIntent)

        // Vibration follows the profile preference, which counts as on when the key is unset. The
        // empty array sets an empty vibration pattern.
        if (VelratoAppBase.prefs.getBoolean("profile.vibrate_on_push", true)) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
        } else {
            builder.setVibrate(LongArray(0))
        }

        // The creation event is logged before the notification is posted.
        analyticsInteractor.logEvent(AnalyticsEvent.ACTION_APP_CREATE_NOTIFICATION, analyticsEventData.toParams())

        val notificationManager = NotificationManagerCompat.from(context)
        // Posting with an id already in use replaces that notification.
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * The main logic of [AlarmReceiver].
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Stored first because the handler methods read context from the field.
        this.context = context
        this.intent = intent

        // Injection must come before any use of the lateinit dependencies.
        Injector.component().inject(this)

        // onReceive is not a suspend function, so runBlocking blocks the receiver's thread until
        // the chosen handler has finished.
        runBlocking {
            // A missing extra yields DEFAULT_VALUE, which matches no branch, so nothing happens.
            when (intent.getIntExtra("alarm_type", DEFAULT_VALUE)) {
                WORKOUT_REMINDER_NOTIFICATION_ID -> {
                    // The reminder is marked shown only when both the setting and the workouts
                    // feature allow it. The mark comes before the activity count, so it is
                    // recorded even when nothing is open.
                    if (reminderNotificationController.isWorkoutReminderEnabled() &&
                        clubFeatures.hasWorkouts()
                    ) {
                        reminderNotificationController.markWorkoutReminderShown()
                        handleWorkoutReminderRequestActivities()
                    }
                }
                // All of its checks live inside handleGoalsReminderRequest.
                WORKOUT_REMINDER_NOTIFICATION_GOALS_ID -> {
                    handleGoalsReminderRequest()
                }
                CLASS_REMINDER_NOTIFICATION_ID -> {
                    // When disabled, no notification is shown and no further class reminder is
                    // scheduled from here.
                    if (reminderNotificationController.isClassReminderEnabled()) {
                        // A missing timestamp falls back to 0 seconds and a missing club id to 1.
                        val timestampSeconds = intent.getLongExtra("event_timestamp_seconds", 0L)
                        val timestamp = Timestamp.fromSeconds(timestampSeconds)
                        val className = intent.getStringExtra("event_name")
                        val eventGuid = intent.getStringExtra("event_guid")
                        val clubId = intent.getLongExtra("event_club_id", 1)
                        val timeFormat = DateFormat.getTimeFormat(context)
                        val timeFormatted = timeFormat.format(timestamp.date)
                        // The title reuses the workout reminder string, with the class name in
                        // place of the app name.
                        val title = context.getString(R.string.notification_reminder_workout, className)

                        // The long notice passes the class name and then the time; the short
                        // notice passes the time and then the class name, matching each string's
                        // argument order.
                        val text = if (timestamp.isMoreThanOneHourAway()) {
                            context.getString(R.string.class_reminder_long_notice,
                                    className, timeFormatted)
                        } else {
                            context.getString(R.string.class_reminder_short_notice,
                                    timeFormatted, className)
                        }

                        val classDetailIntent = Intent(context, ScheduleEventDetailActivity::class.java)
                        // event_guid must be present. The non-null assertion throws if it is
                        // missing, before any notification is posted or the next reminder is
                        // scheduled.
                        classDetailIntent.putExtra("extra_event_id", eventGuid!!)
                        classDetailIntent.putExtra("extra_club_id", clubId)

                        // The next class alarm is derived from this class's time. For example, a
                        // class at second 1000 schedules from second 1010.
                        showNotification(context, classDetailIntent, title, text,
                                CLASS_REMINDER_NOTIFICATION_ID, NotificationType.CLASS_REMINDER)
                        // Schedule the next class reminder, starting 10 seconds after this class
                        reminderNotificationController.scheduleClassReminder(Timestamp.fromSeconds(timestamp.seconds + 10))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * 0 differs from every alarm id, so an intent without alarm_type is ignored.
         */
        const val DEFAULT_VALUE = 0
        /**
         * The workout and class ids serve as alarm_type values, notification ids and PendingIntent
         * request codes. The goals id only selects its branch, since habit notifications post
         * under the workout id.
         */
        const val WORKOUT_REMINDER_NOTIFICATION_ID = 192671
        const val WORKOUT_REMINDER_NOTIFICATION_GOALS_ID = 192672
        const val CLASS_REMINDER_NOTIFICATION_ID = 192673
    }
}
