/*
 * Covers the habit settings screens: the detail screen's goal and day pickers, its save rules over
 * stored habits, and the settings overview's cards for adding a habit type. openDetail checks the
 * request code of the detail route and starts HabitSettingsDetailActivity from its intent, and
 * stored reads back the habits of a type. The first test sets the default locale so the day picker
 * starts on Monday. restoreLocale then puts back the locale captured when the test instance was
 * built.
 */
package velrato.android.features.habits.presentation.screen

import android.app.Activity
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.Habit.Day
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.navigate
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.start
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.store
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.stored
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HabitScreensSettingsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Read when the test instance is built, before any test changes it.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun openDetail(habit: Habit) = navigate { openHabitSettingsDetail(habit) }!!.let {
        assertEquals(42, it.requestCode)
        start(HabitSettingsDetailActivity::class.java, it.intent)
    }

    @Test
    fun changedGoalAndDaysAreSavedAndReturned() {
        // A week from Monday: the picker's positions 0..6 are Monday..Sunday.
        Locale.setDefault(Locale.UK)
        val screen = openDetail(store(HabitType.CARDIO, 30f, Day.MONDAY))
        rule.onNodeWithText("30 minutes").assertExists()

        rule.onNodeWithText(screen.getString(R.string.daily_goal)).performClick()
        // Picks 33 in the opened goal picker; Done applies it to the summary.
        rule.onNodeWithText("33").performClick()
        rule.onNodeWithText(screen.getString(R.string.done)).performClick()
        rule.onNodeWithText("33 minutes").assertExists()

        rule.onNodeWithText(screen.getString(R.string.days)).performClick()
        // Toggleable index 0 is another control, so the seven days sit at 1 to 7.
        rule.onAllNodes(isToggleable())[1].assert(hasText("Monday"))
        rule.onAllNodes(isToggleable())[7].assert(hasText("Sunday"))
        rule.onNodeWithText("Sunday").performClick()
        // Sunday is switched on and Monday, the stored day, is switched off, which leaves only
        // Sunday.
        rule.onNodeWithText("Monday").performClick()
        rule.onNodeWithText(screen.getString(R.string.done)).performClick()
        // The days summary shows the short name.
        rule.onNodeWithText("Sun").assertExists()

        rule.onNodeWithText(screen.getString(R.string.save)).performClick()
        // The save runs its streak rebuild on the IO dispatcher before the screen finishes.
        rule.waitUntil(10_000) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result intent carries the saved habit under extra_habit_data.
        val returned = shadowOf(screen).resultIntent.getSerializableExtra("extra_habit_data") as Habit
        // The habit was created today, so the save replaced it and only one cardio habit is
        // stored.
        val saved = stored(HabitType.CARDIO).single()
        listOf(returned, saved).forEach {
            assertEquals(33f, it.dailyGoal)
            assertEquals(setOf(Day.SUNDAY), it.preferredDays)
        }
    }

    /**
     * runBlocking lets the test call saveChanges from the test thread. The three screens share one
     * database, so each check reads what the earlier steps left behind.
     */
    @Test
    fun saveChangesKeepsUnchangedReplacesTodaysInsertsAfterEarlierAndEndsDisabled() = runBlocking {
        // Enabled and unchanged: nothing is written.
        val today = openDetail(store(HabitType.CARDIO, 30f, Day.MONDAY)).viewModel
        today.saveChanges()
        assertNull(today.currentState().newHabit)

        // Created today: the habit is replaced in place.
        today.updateState(today.currentState().copy(newGoal = 40))
        today.saveChanges()
        // The goal went from 30 to 40, and one cardio habit remains, now with 40.
        assertEquals(listOf(40f), stored(HabitType.CARDIO).map { it.dailyGoal })

        // A daily habit created yesterday: a new habit is added beside it.
        val yesterday = Timestamp.now().plusDays(-1)
        // The spread passes all seven days, which makes the habit daily, and it is created
        // yesterday rather than today.
        val earlier = openDetail(store(HabitType.STEPS, 8000f, *Day.values(), created = yesterday)).viewModel
        earlier.updateState(earlier.currentState().copy(newGoal = 12000))
        earlier.saveChanges()
        assertEquals(listOf(8000f, 12000f), stored(HabitType.STEPS).map { it.dailyGoal })
        // The view model keeps the added habit as newHabit.
        assertEquals(12000f, earlier.currentState().newHabit!!.dailyGoal)

        // Disabled: the habit is stored again, ended now; the earlier steps habit ended when replaced.
        val disabled = openDetail(store(HabitType.STRENGTH, 10f, Day.TUESDAY)).viewModel
        disabled.updateState(disabled.currentState().copy(isHabitEnabled = false))
        disabled.saveChanges()
        // There is still one strength habit, now with an end of today.
        assertTrue(stored(HabitType.STRENGTH).single().timestampEnd!!.isToday())
        // Stored order: the replaced 8000 habit, now ended, then the open-ended 12000 one.
        assertEquals(listOf(false, true), stored(HabitType.STEPS).map { it.isOpenEnded })
    }

    @Test
    fun addCardsSettingsListHabitTypesAndAddTheTappedOneSwitchedOn() {
        store(HabitType.CARDIO, 30f, Day.MONDAY, Day.WEDNESDAY, Day.FRIDAY)
        // navigate yields the intent of the settings route, and the overview is built from it.
        val opened = navigate { openHabitSettings() }!!
        val overview = Robolectric.buildActivity(HabitSettingsActivity::class.java, opened.intent).setup()
        val screen = overview.get()
        rule.onNodeWithText("30 minutes on 3 days a week").assertExists()
        // The two types without a habit show "Not active".
        rule.onAllNodesWithText(screen.getString(R.string.habit_not_active)).assertCountEquals(2)

        rule.onNodeWithText(screen.getString(R.string.habit_strength_name)).performClick()
        val detail = shadowOf(screen).nextStartedActivityForResult
        assertEquals(HabitSettingsDetailActivity::class.java.name, detail.intent.component!!.className)
        // The started detail screen gets a strength habit under extra_habit.
        assertEquals(HabitType.STRENGTH, (detail.intent.getSerializableExtra("extra_habit") as Habit).habitType)

        // A type without a habit opens switched off, as "Not active" says; switched on, Save stores it.
        val added = start(HabitSettingsDetailActivity::class.java, detail.intent)
        // Switches the habit on before saving.
        rule.onNode(isToggleable()).assertIsOff().performClick()
        rule.onNodeWithText(added.getString(R.string.save)).performClick()
        rule.waitUntil(10_000) { added.isFinishing }
        assertTrue(stored(HabitType.STRENGTH).single().isOpenEnded)
        // After a pause and resume, the overview is expected to list the new strength habit with
        // its default of 10 sets on 2 days.
        overview.pause().resume()
        rule.onNodeWithText("10 sets on 2 days a week").assertExists()
    }
}
