/*
 * Opens the habits overview screen with one steps habit completed today. It checks the header, the
 * single habit card, the celebration sheet and moving between days; with nothing stored, it checks
 * the empty state. The card and the sheet fill in after background loads, so every check waits
 * through idleUntil. The sheet list is a lambda, so each call reads the fragment manager again.
 */
package velrato.android.features.habits.presentation

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.HabitWidgetsTestData.idleUntil
import velrato.android.features.habits.presentation.HabitWidgetsTestData.signIn
import velrato.android.features.habits.presentation.HabitWidgetsTestData.storeHabit
import velrato.android.features.habits.presentation.HabitWidgetsTestData.storeSteps
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetFragment
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetPageFragment
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HabitWidgetsOverviewTest {

    @Before
    fun setUp() = signIn()

    @Test
    fun overviewMovesBetweenDaysAndCelebratesTodaysCompletedHabit() {
        storeHabit(HabitType.STEPS)
        storeSteps(12000)
        val activity = Robolectric.buildActivity(HabitsOverviewActivity::class.java).setup().get()
        val habits = activity.requireViewById<LinearLayout>(R.id.habits_container)
        val sheets = { activity.supportFragmentManager.fragments.filterIsInstance<HabitCompletedBottomSheetFragment>() }
        // Waits until both the card and the completion sheet are there.
        idleUntil { habits.childCount == 1 && sheets().isNotEmpty() }

        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.content).visibility)
        val title = activity.requireViewById<TextView>(R.id.date_title)
        assertEquals("Today", title.text)
        // The factory goal shows with a grouping comma, while the subtitle's 12000 steps shows
        // without one.
        assertEquals("10,000 steps a day", habits.getChildAt(0).requireViewById<TextView>(R.id.habit_week_title).text)
        assertEquals("12000 steps today", habits.getChildAt(0).requireViewById<TextView>(R.id.habit_week_subtitle).text)

        // One page for the one completed habit; its counter ends at the streak the overview saved.
        val page = sheets().single().childFragmentManager.fragments.filterIsInstance<HabitCompletedBottomSheetPageFragment>().single()
        // Two seconds of main-looper time let the page's posted work run before the counter text
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The expected count is read back from the streak the overview stored, not fixed in the
        // test.
        val streak = page.habitStreakInteractor.loadHabitUserData(HabitType.STEPS)!!.streakDataJsonModel.currentStreak
        assertEquals(streak.toString(), page.requireView().requireViewById<TextView>(R.id.streak_count).text)
        // With only one page, the page indicator is hidden.
        assertEquals(View.GONE, sheets().single().requireView().requireViewById<View>(R.id.indicator).visibility)

        // Another day than today shows no step count and is no longer titled "Today".
        activity.requireViewById<View>(R.id.previous_day_button).performClick()
        // The earlier day's card has an empty subtitle.
        idleUntil { habits.getChildAt(0).requireViewById<TextView>(R.id.habit_week_subtitle).text.isEmpty() }
        assertNotEquals("Today", title.text)
        val next = activity.requireViewById<View>(R.id.next_day_button)
        next.performClick()
        // performClick calls the listener even on a hidden view, so this second click runs
        // whatever state the button is in after the first.
        next.performClick()
        idleUntil { next.visibility == View.GONE }
        assertNotEquals("Today", title.text)
        // Moving between days opens no second completion sheet.
        assertEquals(1, sheets().size)
    }

    @Test
    fun overviewWithoutHabitsShowsTheEmptyState() {
        val activity = Robolectric.buildActivity(HabitsOverviewActivity::class.java).setup().get()
        idleUntil { activity.requireViewById<View>(R.id.empty_state).visibility == View.VISIBLE }
        // The empty state takes the place of the content view.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.content).visibility)
    }
}
