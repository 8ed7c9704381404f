/*
 * Drives the home screen's two habit widgets under Robolectric: the week overview list and the
 * plan overview grid. Each test is signed in by setUp, stores habits and steps with
 * HabitWidgetsTestData, builds a fresh HomeActivity and polls with idleUntil, because the widgets
 * fill in after background loads. Clicks are checked through assertStarted, which takes the next
 * started intent off the activity's shadow, so several clicks on one activity are checked in
 * order. One test swaps the week presenter's view for a recorder to see which view calls a reload
 * makes.
 */
package velrato.android.features.habits.presentation

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.model.habit.HabitDay
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.presentation.bottomsheet.HabitIntroductionDialog
import velrato.android.features.habits.presentation.HabitWidgetsTestData.assertStarted
import velrato.android.features.habits.presentation.HabitWidgetsTestData.idleUntil
import velrato.android.features.habits.presentation.HabitWidgetsTestData.signIn
import velrato.android.features.habits.presentation.HabitWidgetsTestData.storeHabit
import velrato.android.features.habits.presentation.HabitWidgetsTestData.storeSteps
import velrato.android.features.habits.presentation.screen.detail.HabitDetailActivity
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitWeekDelegateAdapter
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWithStreak
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HabitWidgetsHomeTest {

    /**
     * Signs in with the habits feature on; a test that needs it off signs in again before building
     * the screen.
     */
    @Before
    fun setUp() = signIn()

    /**
     * setup() runs create, start and resume. Every call builds a new activity, while the
     * preferences written earlier in the test stay in place.
     */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun HomeActivity.weekWidget(): HabitsWeekOverviewWidget = requireViewById(R.id.habits_week_overview_widget)

    @Test
    fun homeWidgetsShowStoredHabitsAndOpenTheirScreens() {
        storeHabit(HabitType.STEPS)
        // Ended now, so it is stored but is not open-ended.
        storeHabit(HabitType.CARDIO, ended = true)
        // 12000 steps today is above the factory steps goal, which the overview test shows as
        // 10,000 a day; hence the "Completed" text.
        storeSteps(12000)
        val activity = home()
        val list = activity.weekWidget().binding.habitsWeekList
        // Two children are expected: one week card and the add card.
        idleUntil { list.childCount == 2 }

        // Only the open-ended steps habit has a week card; under three habits the add card follows.
        val card = list.getChildAt(0)
        assertEquals("Steps", card.requireViewById<TextView>(R.id.habit_name).text.toString())
        assertEquals("Completed", card.requireViewById<TextView>(R.id.committed_habit_goal).text)
        assertEquals("Daily", card.requireViewById<TextView>(R.id.text_habit_type).text)
        card.performClick()
        assertStarted(activity, HabitDetailActivity::class.java)
        // The second child is the add card, which opens the habits settings.
        list.getChildAt(1).performClick()
        assertStarted(activity, HabitSettingsActivity::class.java)
        // A click on the header opens the full overview.
        activity.weekWidget().header.performClick()
        assertStarted(activity, HabitsOverviewActivity::class.java)

        // The plan shows both stored habits, open-ended first; the ended one opens its settings.
        val row = activity.requireViewById<HabitPlanOverviewWidget>(R.id.habit_plan_overview_widget)
            .requireViewById<LinearLayout>(R.id.habit_card_grid_row_1)
        idleUntil { row.childCount == 2 }
        row.getChildAt(0).performClick()
        assertStarted(activity, HabitDetailActivity::class.java)
        row.getChildAt(1).performClick()
        assertStarted(activity, HabitSettingsDetailActivity::class.java)
    }

    @Test
    fun weekPresenterRedrawsOnlyWhenTheHabitsChange() {
        storeHabit(HabitType.STEPS)
        val widget = home().weekWidget()
        // Waits for the first draw, so the recorder below only sees the reloads.
        idleUntil { widget.binding.habitsWeekList.childCount == 2 }

        val calls = mutableListOf<String>()
        // Recorder that replaces the widget's view and logs each call by name.
        widget.presenter.view = object : HabitsWeekOverviewWidgetPresenter.View {
            override fun showLoading() { calls += "loading" }
            override fun showFeatureDisabled() { calls += "disabled" }
            override fun showHabits(items: List<ListItem>) { calls += "habits" }
            override fun showEmptyState() { calls += "empty" }
            override fun showEmptyPromotion() { calls += "promotion" }
            override fun showContent() { calls += "content" }
        }
        widget.presenter.loadHabits()
        idleUntil { calls.isNotEmpty() }
        // One more idle lets any late calls arrive before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing changed since the first draw, so the reload only shows loading and does not draw
        // the cards again.
        assertEquals(listOf("loading"), calls)

        // Completing today's steps changes the week's completion, so the cards are drawn anew.
        calls.clear()
        storeSteps(12000)
        widget.presenter.loadHabits()
        idleUntil { "content" in calls }
        // The order is checked too: loading, then the new cards, then the content.
        assertEquals(listOf("loading", "habits", "content"), calls)
    }

    @Test
    fun aReboundWeekCardKeepsNoBadgeOrStreakOfItsLastHabit() {
        val widget = home().weekWidget()
        // A delegate built on its own, with the widget's context and the widget passed in, so one
        // holder can be bound twice.
        val delegate = HabitWeekDelegateAdapter(widget.context, widget, true)
        val holder = delegate.onCreateViewHolder(widget.binding.habitsWeekList) as HabitWeekDelegateAdapter.ViewHolder
        val habit = HabitFactory(UserDetails()).create(HabitType.STEPS, 1000f)
        // Binds the same holder to a one-day steps week with the given figure and streak.
        fun bind(steps: Float, streak: Int) = delegate.onBindViewHolder(holder,
            HabitWithStreak(HabitWeek(habit, listOf(HabitDay(Timestamp.now(), 1000f, steps, 0f, false))), streak))
        bind(1200f, 3)
        // 1200 against 1000 with a streak of 3 sets the badge image and shows the streak text.
        assertNotNull(holder.binding.completedBadge.drawable)
        assertEquals(View.VISIBLE, holder.binding.textHabitStreak.visibility)
        bind(0f, 0)
        // Rebound with nothing done and no streak, the holder has to clear both instead of keeping
        // the last habit's.
        assertNull(holder.binding.completedBadge.drawable)
        assertEquals(View.GONE, holder.binding.textHabitStreak.visibility)
    }

    @Test
    fun withoutHabitsThePromotionShowsOnceAndLeadsToTheIntroduction() {
        val activity = home()
        val binding = activity.weekWidget().binding
        // No habits are stored, so the empty state appears with the promotion inside it.
        idleUntil { binding.habitsWeekEmpty.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, binding.promotionContainer.visibility)

        binding.promotionContainer.performClick()
        // The click records in the preferences that the promotion was shown.
        assertTrue(VelratoAppBase.prefs.getBoolean("profile.empty_habit_promotion_shown", false))
        // Running the main looper a second ahead lets posted work run, after which the promotion
        // is expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, binding.promotionContainer.visibility)

        // The introduction shows the three starter habits as cards and tells its listener when it goes.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<HabitIntroductionDialog>().single()
        assertEquals(3, dialog.requireView().requireViewById<LinearLayout>(R.id.habit_card_grid_row_1).childCount)
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Dismissing the dialog is expected to start the habits settings from the home activity.
        assertStarted(activity, HabitSettingsActivity::class.java)

        // A new home screen reads the stored flag, so the promotion stays hidden.
        val again = home().weekWidget().binding
        idleUntil { again.habitsWeekEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, again.promotionContainer.visibility)

        // The system can recreate the introduction, as on a rotation.
        val rotated = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The dialog is built with the week widget and added to the fragment manager directly.
        HabitIntroductionDialog(rotated.get().weekWidget()).show(rotated.get().supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys the activity and builds a new one. The dialog found afterwards is
        // one the fragment manager restored, not the instance built above, and it must still show
        // its three cards.
        rotated.recreate()
        val restored = rotated.get().supportFragmentManager.fragments.filterIsInstance<HabitIntroductionDialog>().single()
        assertEquals(3, restored.requireView().requireViewById<LinearLayout>(R.id.habit_card_grid_row_1).childCount)
    }

    @Test
    fun withoutTheHabitsFeatureBothWidgetsAreHidden() {
        // Overwrites the preference written by setUp, so the habit stored next exists while the
        // feature is off.
        signIn(habitsEnabled = false)
        storeHabit(HabitType.STEPS)
        val activity = home()
        idleUntil { activity.weekWidget().visibility == View.GONE }
        // The plan widget is checked only after the week widget has gone; by then both are
        // expected to be hidden.
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.habit_plan_overview_widget).visibility)
    }
}
