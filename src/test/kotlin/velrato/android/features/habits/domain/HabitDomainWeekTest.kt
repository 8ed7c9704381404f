/*
 * Checks the week views that the habit week interactor builds from stored habits and activity
 * rows. Each test stores habits relative to a week start and then asks for either one type's week
 * or all enabled weeks. It checks the days, their completed and total amounts, their skipped flags
 * and the percentages. The interactor comes from the presenter that HabitDomainTestStore injects,
 * so the preferences hold the test user before any row is read back. Timestamps are anchored at
 * noon, which keeps shifts by whole days away from either midnight.
 */
package velrato.android.features.habits.domain

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.HabitDomainTestStore.storeActivity
import velrato.android.features.habits.domain.HabitDomainTestStore.storeHabit
import velrato.android.features.habits.domain.model.habit.Habit.Day
import velrato.android.features.habits.domain.model.habit.HabitType

@RunWith(RobolectricTestRunner::class)
class HabitDomainWeekTest {
    /**
     * Taken anew for each test, since JUnit builds a new instance of the class for every test
     * method.
     */
    private val weekInteractor = HabitDomainTestStore.presenter().habitWeekInteractor
    private val today = Timestamp.now().withTime(12, 0, 0)

    @Test
    fun weekProgressFromStoredHabitsAndTodaysActivities() = runBlocking {
        // Twenty days back, so both habits already run through the whole current week.
        val longAgo = today.plusDays(-20)
        storeHabit(HabitType.STEPS, 1000f, longAgo)
        storeHabit(HabitType.CARDIO, 30f, longAgo, setOf(Day.MONDAY, Day.FRIDAY))
        storeActivity(today, steps = 1200)
        // Not done, so its 500 steps stay out of today's 1200.
        storeActivity(today, done = false, steps = 500)
        storeActivity(today, type = "CARDIO", intensity = 6f, seconds = 1800)
        storeActivity(today, done = false, type = "CARDIO", intensity = 6f, seconds = 600)
        // Done but at intensity 3: this hour is not expected in the completed 30 minutes; only the
        // 1800 seconds at intensity 6 are.
        storeActivity(today, type = "CARDIO", intensity = 3f, seconds = 3600)

        val weeks = weekInteractor.getEnabledHabitsForWeek(today).associateBy { it.habitType }

        val steps = weeks.getValue(HabitType.STEPS)
        assertEquals(7, steps.days.size)
        assertEquals(1200f, steps.days.single { it.timestamp.isToday() }.completed)
        // 1200 of a 1000 goal is 120 percent, yet the weekly progress is expected at 100.
        assertEquals(100f, steps.progress)
        val cardioToday = weeks.getValue(HabitType.CARDIO).days.single { it.timestamp.isToday() }
        assertEquals(30f, cardioToday.completed)
        // The completed 30 of 30 minutes give 100, and the not-done 600 seconds at intensity 6 add
        // 10 of 30 minutes, so the result is about 133.33.
        assertEquals(100f + 10f / 30f * 100f, cardioToday.combinedPercentage, 0.01f)
        // With Monday and Friday as preferred days, meeting today's goal still leaves cardio's
        // week at 50 and not completed.
        assertEquals(50f, weeks.getValue(HabitType.CARDIO).progress)
        assertFalse(weeks.getValue(HabitType.CARDIO).isCompleted)
    }

    @Test
    fun dailyHabitsStartOnTheirDayAndEndBeforeTheirLastDayWeeklyOnesCoverTheWeek() = runBlocking {
        // Start of the week three weeks back, so the whole week lies in the past.
        val weekStart = today.plusDays(-21).startOfWeek()
        storeHabit(HabitType.STEPS, 1000f, weekStart.plusDays(-30), end = weekStart.plusDays(-3).withTime(9, 0, 0))
        storeHabit(HabitType.STEPS, 1000f, weekStart.plusDays(2).withTime(10, 0, 0))
        storeHabit(HabitType.STRENGTH, 4f, weekStart.plusDays(-30), end = weekStart.plusDays(4).withTime(9, 0, 0))
        storeHabit(HabitType.CARDIO, 30f, weekStart.plusDays(3).withTime(10, 0, 0), setOf(Day.MONDAY))

        suspend fun week(type: HabitType, start: Timestamp) = weekInteractor.getHabitWithDailyGoalsForWeekByType(type, start, false)
        // The week before weekStart runs from weekStart - 7 to weekStart - 1. The habit ended on
        // weekStart - 3, which is index 4, so that day and the two after it are skipped.
        val endedSteps = week(HabitType.STEPS, weekStart.plusDays(-7))!!
        assertEquals(listOf(false, false, false, false, true, true, true), endedSteps.days.map { it.skipped })
        val steps = week(HabitType.STEPS, weekStart)!!
        // The second steps habit, created on day 2 at 10:00, yields only days 2 to 6. These are
        // stamped at weekStart plus whole days, not at the creation time.
        assertEquals(listOf(2, 3, 4, 5, 6).map { weekStart.plusDays(it) }, steps.days.map { it.timestamp })
        assertTrue(steps.days.none { it.skipped })
        // Cardio, created on day 3 for Mondays only, and strength, ended on day 4, both still
        // count all seven days as not skipped.
        assertEquals(7, week(HabitType.CARDIO, weekStart)!!.days.count { !it.skipped })
        assertEquals(7, week(HabitType.STRENGTH, weekStart)!!.days.count { !it.skipped })
        // Strength ended inside weekStart's week, so the week after has no strength habit at all.
        assertEquals(null, week(HabitType.STRENGTH, weekStart.plusDays(7)))
    }

    @Test
    fun everyTypeGetsAWeekOfItsOwnDaysFromItsOwnHabits() = runBlocking {
        val weekStart = today.plusDays(-14).startOfWeek()
        storeHabit(HabitType.STEPS, 1000f, weekStart.plusDays(-7))
        storeHabit(HabitType.CARDIO, 30f, weekStart.plusDays(-7))
        val weeks = weekInteractor.getEnabledHabitsWithDailyGoalsForWeek(weekStart).associateBy { it.habitType }
        // Every day of each stored type carries that type's goal as its total: 1000 for steps and
        // 30 for cardio.
        assertEquals(List(7) { 1000f }, weeks.getValue(HabitType.STEPS).days.map { it.total })
        assertEquals(List(7) { 30f }, weeks.getValue(HabitType.CARDIO).days.map { it.total })

        val steps = weekInteractor.habitFactory.create(HabitType.STEPS, 1000f)
        val cardio = weekInteractor.habitFactory.create(HabitType.CARDIO, 30f)
        // These habits come from the factory and are never stored. The test expects each map key
        // to pick the habit's first day: key 3 leaves cardio days 3 to 6, four in all, while key 0
        // gives steps all seven.
        val mixed = weekInteractor.mapToHabitWeeksWithDailyGoals(mapOf(0 to steps, 3 to cardio), weekStart, false)
        assertEquals(listOf(steps, cardio), mixed.map { it.habit })
        assertEquals(List(7) { 1000f }, mixed[0].days.map { it.total })
        assertEquals(List(4) { 30f }, mixed[1].days.map { it.total })
    }

    @Test
    fun activitiesCountOnTheirOwnDayAndOnlyDoneIntenseCardioOrDoneSetsComplete() = runBlocking {
        val weekStart = today.plusDays(-14).startOfWeek()
        storeHabit(HabitType.STEPS, 1000f, weekStart.plusDays(-7))
        storeHabit(HabitType.STRENGTH, 4f, weekStart.plusDays(-7))
        // At 23:30 the 1000 steps still count on day 1, not day 2.
        storeActivity(weekStart.plusDays(1).withTime(23, 30, 0), steps = 1000)
        storeActivity(weekStart.plusDays(2), steps = 400)
        // Three sets are done; the not-done row below adds two more sets that do not count as
        // completed.
        storeActivity(weekStart.plusDays(1), type = "STRENGTH", sets = "10,10,8")
        storeActivity(weekStart.plusDays(1), done = false, type = "STRENGTH", sets = "10,8")

        val steps = weekInteractor.getHabitWithDailyGoalsForWeekByType(HabitType.STEPS, weekStart, false)!!
        assertEquals(listOf(0f, 1000f, 400f, 0f, 0f, 0f, 0f), steps.days.map { it.completed })
        // The all-habits path gives the same day figures as the single-type path.
        assertEquals(listOf(0f, 1000f, 400f, 0f, 0f, 0f, 0f), weekInteractor.getEnabledHabitsForWeek(weekStart)
            .single { it.habitType == HabitType.STEPS }.days.map { it.completed })
        val strengthDay = weekInteractor.getHabitWithDailyGoalsForWeekByType(HabitType.STRENGTH, weekStart, false)!!.days[1]
        assertEquals(3f, strengthDay.completed)
        // A goal of 4 less 3 completed sets leaves 1.
        assertEquals(1f, strengthDay.remaining)
        // Done and not-done sets together give (3 + 2) / 4 × 100 = 125, yet the day is not
        // completed.
        assertEquals(125f, strengthDay.combinedPercentage)
        assertFalse(strengthDay.isCompleted())
    }
}
