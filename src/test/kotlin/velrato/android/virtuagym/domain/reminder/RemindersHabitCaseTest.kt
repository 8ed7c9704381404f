/*
 * Tests which family of texts the goals reminder picks for the day's progress on a habit. Before
 * each test, user Sam is saved with a steps habit already met today. Each test adds cardio or
 * strength habits and activities, then asserts that the posted text contains one of the strings
 * whose resource name starts with habit_reminder_ followed by the case. options collects those
 * strings by reflection over R.string, and AlarmReceiverTest reuses it.
 */
package velrato.android.virtuagym.domain.reminder

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.domain.reminder.AlarmReceiver.Companion.WORKOUT_REMINDER_NOTIFICATION_GOALS_ID
import velrato.android.virtuagym.pro.invictussportcenter.R

@RunWith(RobolectricTestRunner::class)
class RemindersHabitCaseTest {

    companion object {
        /** The texts of a case's reminders; named ones only when a name is given. */
        fun options(case: String, name: String?): List<String> = R.string::class.java.fields
            .filter { it.name.startsWith("habit_reminder_${case}_") && (name != null || "named" !in it.name) }
            .map { if ("named" in it.name) context.getString(it.getInt(null), name) else context.getString(it.getInt(null)) }
    }

    @Before
    fun stepsHabitCompletedToday() {
        user()
        habit(HabitType.STEPS, 1000f, completedToday = true)
        activity(done = true, steps = 2000)
    }

    private fun assertReminder(case: String, name: String? = "Sam") {
        // Fails through !! when no notification or no text was posted.
        val text = receive(WORKOUT_REMINDER_NOTIFICATION_GOALS_ID)!!.text!!
        assertTrue("$case: $text", options(case, name).any { text.contains(it) })
    }

    @Test
    fun eachDayStateGivesItsCase() {
        // Worked run with a cardio goal of 30 minutes. Nothing logged gives
        // none_done_none_planned, 10 undone minutes give none_done_some_planned, and adding 10
        // done minutes gives some_done_some_planned. After clear, 10 done minutes alone give
        // some_done_none_planned, and 20 more done reach 30, so no reminder is posted.
        habit(HabitType.CARDIO, 30f)
        assertReminder("none_done_none_planned")
        activity(done = false, type = "CARDIO", minutes = 10)
        assertReminder("none_done_some_planned")
        activity(done = true, type = "CARDIO", minutes = 10)
        assertReminder("some_done_some_planned")
        // clear also removes the steps habit, so the before-method is run again to put it back.
        clear()
        stepsHabitCompletedToday()
        habit(HabitType.CARDIO, 30f)
        activity(done = true, type = "CARDIO", minutes = 10)
        assertReminder("some_done_none_planned")
        activity(done = true, type = "CARDIO", minutes = 20)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_GOALS_ID))
    }

    @Test
    fun theLaterDeclaredCaseWinsAcrossHabits() {
        // The strength habit has nothing logged at all, yet the expected text is the
        // some_done_none_planned case of the partly done cardio habit.
        habit(HabitType.CARDIO, 30f)
        activity(done = true, type = "CARDIO", minutes = 10)
        habit(HabitType.STRENGTH, 10f)
        assertReminder("some_done_none_planned")
    }

    @Test
    fun aMissingNameLeavesOnlyUnnamedReminders() {
        // A name of " - " must yield only unnamed texts; the check is repeated 20 times so each of
        // the 20 posted texts is checked against the unnamed ones.
        user(name = " - ")
        habit(HabitType.CARDIO, 30f)
        activity(done = false, type = "CARDIO", minutes = 10)
        repeat(20) { assertReminder("none_done_some_planned", name = null) }
    }

    @Test
    fun aHabitOfTodayNotYetCompletedIsReminded() {
        // clear removes the completed steps habit as well; a cardio habit alone with nothing
        // logged still gets a reminder.
        clear()
        habit(HabitType.CARDIO, 30f)
        assertReminder("none_done_none_planned")
    }

    @Test
    fun noHabitOnTodayGivesNoReminder() {
        clear()
        // Keeps the days whose dayIndex differs from Calendar's DAY_OF_WEEK for today, so neither
        // habit is scheduled today and no goals reminder is posted.
        val notToday = Habit.Day.values().filter { it.dayIndex != java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) }.toSet()
        habit(HabitType.STEPS, 1000f, notToday, completedToday = true)
        habit(HabitType.CARDIO, 30f, notToday)
        assertNull(receive(WORKOUT_REMINDER_NOTIFICATION_GOALS_ID))
    }
}
