/*
 * Follows a stored cardio habit from its card into the detail screen and checks its figures, the
 * edit round trip and the day sheet. navigate gives the request code and intent that a card action
 * produced, and start launches the detail activity from that intent. The empty compose rule reads
 * the Compose nodes of whichever activity is running, since the test starts its activities itself.
 */
package velrato.android.features.habits.presentation.screen

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.features.habits.domain.model.habit.Habit.Day
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.navigate
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.start
import velrato.android.features.habits.presentation.screen.HabitScreensTestData.store
import velrato.android.features.habits.presentation.screen.detail.HabitDetailActivity
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.virtuagym.pro.invictussportcenter.R

@RunWith(RobolectricTestRunner::class)
class HabitScreensDetailTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun habitCardOpensDetailWithFiguresEditResultAndDaySheet() {
        // A goal of 30 on three preferred days, shown below as "30 minutes on 3 days a week".
        val habit = store(HabitType.CARDIO, 30f, Day.MONDAY, Day.WEDNESDAY, Day.FRIDAY)
        val opened = navigate { openHabitDetail(habit) }!!
        assertEquals(34, opened.requestCode)
        val detail = start(HabitDetailActivity::class.java, opened.intent)

        rule.onNodeWithText(detail.getString(R.string.habit_cardio_name)).assertExists()
        rule.onNodeWithText("30 minutes on 3 days a week").assertExists()
        rule.onAllNodesWithText("0 weeks").assertCountEquals(2)

        // The header's edit action (after back) opens the settings detail; its result updates the header.
        rule.onAllNodes(hasClickAction())[1].performClick()
        // The shadow holds the intent and request code of the edit screen that was started for a
        // result.
        val edit = shadowOf(detail).nextStartedActivityForResult
        assertEquals(HabitSettingsDetailActivity::class.java.name, edit.intent.component!!.className)
        assertEquals(42, edit.requestCode)
        val edited = habit.copy(dailyGoal = 45f)
        // Feeds a result back to the detail screen as if the settings screen had returned the
        // habit with goal 45 under extra_habit_data.
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, Intent().putExtra("extra_habit_data", edited))
        rule.onNodeWithText("45 minutes on 3 days a week").assertExists()

        // A tapped day of this month opens its day sheet.
        rule.onNodeWithText("15").performSemanticsAction(SemanticsActions.OnClick)
        // Day 15 is the first of this month plus 14 days.
        val day = Timestamp.now().startOfMonth().plusDays(14)
        rule.onNodeWithText(DateFormatter.formatDate(detail, day)).assertExists()
        rule.onNodeWithText(detail.getString(R.string.open_calendar)).assertExists()
        // The view model's state holds the selected day, which is the same calendar day.
        assertTrue(detail.viewModel.currentState().selectedHabitDay!!.timestamp.isSameDay(day))
    }
}
