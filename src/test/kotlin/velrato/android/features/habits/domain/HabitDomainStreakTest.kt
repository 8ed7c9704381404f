/*
 * Runs the habit streak interactor on habits and activities stored through HabitDomainTestStore.
 * Each test stores a habit with a goal and a start time, stores activities on chosen days, runs
 * updateLocalStreakHistory and loads the saved user data. It then checks the completed intervals,
 * the current and longest streaks, and their start and end timestamps. Daily step habits count
 * epoch days, while the weekly cardio habit counts week numbers. An update works from the model
 * saved before it, so a second update extends the first, and a model saved by hand sets where
 * rebuilding starts.
 */
package velrato.android.features.habits.domain

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.HabitDomainTestStore.storeActivity
import velrato.android.features.habits.domain.HabitDomainTestStore.storeHabit
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakDataJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakDayDataJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakWeekDataJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitUserDataJsonModel
import velrato.android.features.habits.domain.model.habit.Habit.Day
import velrato.android.features.habits.domain.model.habit.HabitType

@RunWith(RobolectricTestRunner::class)
class HabitDomainStreakTest {
    private val streaks = HabitDomainTestStore.presenter().habitStreakInteractor
    /**
     * Past activities sit at noon of their day, away from either midnight. Today's activity uses
     * the current time, so it never lies in the future.
     */
    private val noon = Timestamp.now().withTime(12, 0, 0)
    private val today = Timestamp.now().toEpochDay()

    /**
     * Each activity has 1500 steps against goals of 1000, so every listed day completes.
     */
    private fun stepsOn(vararg daysAgo: Int) = daysAgo.forEach {
        storeActivity(if (it == 0) Timestamp.now() else noon.plusDays(-it), steps = 1500)
    }

    @Test
    fun consecutiveDaysUpToTodayMakeTheCurrentAndLongestStreak() = runBlocking {
        storeHabit(HabitType.STEPS, 1000f, noon.plusDays(-5))
        // Steps two days ago, yesterday and today give a three-day run ending today, inside a
        // habit started five days ago.
        stepsOn(2, 1, 0)
        val before = System.currentTimeMillis()

        streaks.updateLocalStreakHistory(HabitType.STEPS)

        val model = streaks.loadHabitUserData(HabitType.STEPS)!!
        assertTrue(model.timestampUpdated in before..System.currentTimeMillis())
        val streak = model.streakDataJsonModel
        // Completed intervals are listed newest first, as epoch days.
        assertEquals(listOf(today, today - 1, today - 2), streak.completedIntervals)
        assertEquals(3, streak.currentStreak)
        assertEquals(3, streak.longestStreak)
        // The current run starts at its oldest day, two days back. A longest run that is still
        // going on reports an end of 0.
        assertEquals(streaks.getTimestampForDay(today - 2).toEpochSecond(), streak.currentStreakStart)
        assertEquals(0L, streak.longestStreakEnd)
        // The completed percentage is steps over goal: 1500 / 1000 gives 150.
        assertEquals(150f, model.dayDataJsonModel.dayData.getValue(today - 1).completedPercentage)
    }

    @Test
    fun aGapEndsTheLongestRunAndALaterRunResumesFromTheSavedModel() = runBlocking {
        storeHabit(HabitType.STEPS, 1000f, noon.plusDays(-10))
        // Days 8 to 5 ago form a four-day run, followed by a gap of days 4 to 2 and then yesterday
        // alone. That gives a longest streak of 4 and a current streak of 1, since yesterday still
        // counts while today has no activity yet.
        stepsOn(8, 7, 6, 5, 1)

        streaks.updateLocalStreakHistory(HabitType.STEPS)

        var streak = streaks.loadHabitUserData(HabitType.STEPS)!!.streakDataJsonModel
        assertEquals(listOf(today - 1, today - 5, today - 6, today - 7, today - 8), streak.completedIntervals)
        assertEquals(4, streak.longestStreak)
        assertEquals(streaks.getTimestampForDay(today - 8).toEpochSecond(), streak.longestStreakStart)
        // The longest run's start and end are the timestamps of its oldest and newest days.
        assertEquals(streaks.getTimestampForDay(today - 5).toEpochSecond(), streak.longestStreakEnd)
        assertEquals(1, streak.currentStreak)

        // Adding today extends yesterday's run to 2 and moves its start to yesterday, building on
        // the model saved by the first update.
        stepsOn(0)
        streaks.updateLocalStreakHistory(HabitType.STEPS)

        streak = streaks.loadHabitUserData(HabitType.STEPS)!!.streakDataJsonModel
        assertEquals(2, streak.currentStreak)
        assertEquals(streaks.getTimestampForDay(today - 1).toEpochSecond(), streak.currentStreakStart)
    }

    @Test
    fun weeklyHabitStreaksCountCompletedWeeks() = runBlocking {
        // A weekly cardio habit with a goal of 30 and Monday as its day. The test expects one
        // 1800-second session at intensity 6 to complete a week.
        storeHabit(HabitType.CARDIO, 30f, noon.plusDays(-21), setOf(Day.MONDAY))
        storeActivity(Timestamp.now(), type = "CARDIO", intensity = 6f, seconds = 1800)
        storeActivity(noon.plusDays(-7), type = "CARDIO", intensity = 6f, seconds = 1800)

        streaks.updateLocalStreakHistory(HabitType.CARDIO)

        val model = streaks.loadHabitUserData(HabitType.CARDIO)!!
        val week = Timestamp.now().startOfDay().weekNumber()
        // This week and the week before are completed, newest first, which gives a current streak
        // of 2. Two weeks back had no activity and is stored as 0.
        assertEquals(listOf(week, week - 1), model.streakDataJsonModel.completedIntervals)
        assertEquals(2, model.streakDataJsonModel.currentStreak)
        assertEquals(0f, model.weekDataJsonModel.weekData.getValue(week - 2))
    }

    @Test
    fun aWeekRebuiltFromAnActivityOnItsFirstDayKeepsItsOwnNumber() = runBlocking {
        // weekStart is the first day of the week three weeks back, and the habit starts a week
        // earlier.
        val weekStart = noon.plusDays(-21).startOfWeek()
        storeHabit(HabitType.CARDIO, 30f, noon.plusDays(-28), setOf(Day.MONDAY))
        storeActivity(weekStart.withTime(12, 0, 0), type = "CARDIO", intensity = 6f, seconds = 1800)
        // A saved model stamped at that week's start, with empty data, makes the update rebuild
        // from that point. The activity on the week's first day must then count for that week and
        // not for the one before.
        streaks.saveHabitUserData(HabitType.CARDIO, HabitUserDataJsonModel("cardio", weekStart.toMillis(),
            HabitStreakDayDataJsonModel(emptyMap()), HabitStreakWeekDataJsonModel(emptyMap()), HabitStreakDataJsonModel(emptyList(), 0, 0, 0, 0, 0)))

        streaks.updateLocalStreakHistory(HabitType.CARDIO)

        val streak = streaks.loadHabitUserData(HabitType.CARDIO)!!.streakDataJsonModel
        // The week number three weeks before the current one.
        val week = Timestamp.now().startOfDay().weekNumber() - 3
        assertEquals(listOf(week), streak.completedIntervals)
        assertEquals(1, streak.longestStreak)
        // The one completed week is the longest streak, from its start to its end.
        assertEquals(streaks.getTimestampForStreak(week, false).toEpochSecond(), streak.longestStreakStart)
        // The end comes from the same helper with the extra flag set.
        assertEquals(streaks.getTimestampForStreak(week, false, true).toEpochSecond(), streak.longestStreakEnd)
    }
}
