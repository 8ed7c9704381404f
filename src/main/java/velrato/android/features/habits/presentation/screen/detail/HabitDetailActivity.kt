/*
 * Shows the detail screen for one habit passed in through the launching intent, and reloads it
 * when a child screen returns an edited copy. Dependencies are injected in onCreate, and only then
 * is a HabitDetailViewModel built by hand from them and seeded with the habit. A run of coroutine
 * loads fills in the week, streak and calendar data, and the Compose HabitDetailScreen draws from
 * that view model. onActivityResult writes the returned habit into the view model's state and
 * repeats the loads, but only once onCreate has created the view model.
 */
package velrato.android.features.habits.presentation.screen.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.compose.theme.FitnessAppTheme
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor
import kotlinx.coroutines.launch
import javax.inject.Inject

class HabitDetailActivity : BaseActivity() {

    /**
     * Read lazily from the intent on first access; the cast throws if the extra is absent or is
     * not a Habit.
     */
    private val habit by lazy {
        intent.getSerializableExtra("key_extra_habit") as Habit
    }

    @Inject
    lateinit var navigatorHabits: NavigatorHabits

    @Inject
    lateinit var habitSettingsDetailInteractor: HabitSettingsDetailInteractor

    @Inject
    lateinit var dateFormatter: DateFormatter

    @Inject
    lateinit var habitWeekInteractor: HabitWeekInteractor

    @Inject
    lateinit var habitStreakInteractor: HabitStreakInteractor

    @Inject
    lateinit var habitSettingsInteractor: HabitSettingsInteractor

    @Inject
    lateinit var habitsNavigator: IHabitsNavigator

    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Built by hand in onCreate rather than injected, so onActivityResult must check isInitialized
     * before touching it.
     */
    lateinit var viewModel: HabitDetailViewModel

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 42 that came back with RESULT_OK and a data intent are
        // handled; all others are ignored.
        if (requestCode == 42 &&
            resultCode == Activity.RESULT_OK &&
            data != null
        ) {
            // Returns early when the result carries no habit extra.
            val habit = data.getSerializableExtra("extra_habit_data") as Habit? ?: return

            // finish() only schedules closing, so the state update below still runs for a habit
            // that is not open-ended.
            if (!habit.isOpenEnded) {
                finish()
            }

            if (::viewModel.isInitialized) {
                val currentState = viewModel.currentState()
                viewModel.updateState(
                    currentState.copy(
                        habit = habit
                    )
                )

                // Re-runs the loads in this order so they read the habit just written into state.
                lifecycleScope.launch {
                    viewModel.getLatestHabitWeekByType()
                    viewModel.loadStreakData()
                    viewModel.loadHabitWeeksForDate()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (CommonInjector.componentProvider().getComponent(HabitActivityComponent::class, this) as HabitActivityComponent).injectHabitDetailActivity(this)
        setSystemUI(SystemUiDisplayOptions.LIGHT_TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        // The state starts from the empty template with only the habit replaced.
        val initialState = HabitDetailState.empty.copy(habit = habit)

        viewModel = HabitDetailViewModel(
            state = initialState,
            navigator = navigatorHabits,
            habitWeekInteractor = habitWeekInteractor,
            habitStreakInteractor = habitStreakInteractor,
            habitsNavigator = habitsNavigator
        )
        // Loads calendar weeks for the month before selectedMonth, so with the default
        // selectedMonth of now, a March now loads February.
        viewModel.loadCalendarWeeks(viewModel.currentState().selectedMonth.plusMonths(-1))

        // Unlike the reload in onActivityResult, this first calls updateStreakData and loads
        // streak data last.
        lifecycleScope.launch {
            viewModel.updateStreakData()
            viewModel.getLatestHabitWeekByType()
            viewModel.loadHabitWeeksForDate()
            viewModel.loadStreakData()
        }

        setContent {
            FitnessAppTheme {
                HabitDetailScreen(
                    habitDetailViewModel = viewModel,
                    dateFormatter = dateFormatter,
                    habitSettingsInteractor = habitSettingsInteractor,
                    habitSettingsDetailInteractor = habitSettingsDetailInteractor,
                    accentColor = accentColor
                )

            }
        }
    }

    companion object
}
