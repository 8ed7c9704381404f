/*
 * Drives the habits overview screen by keeping one selected day and loading the enabled habits'
 * weeks for that day through HabitWeekInteractor. Each week becomes a widget item whose title and
 * subtitle depend on the habit type, and the result is pushed to the View. shiftDay moves the
 * selected day and then calls refreshDate and loadHabits, so the date header and the list always
 * show the same day. The view field must be set before any of these calls. Loading runs in a
 * coroutine on the presenter's scope.
 */
package velrato.android.features.habits.presentation.screen.history.presenter

import velrato.android.common.data.Language
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.habits.domain.HabitCompletedBottomSheetInteractor
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItemFactory
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import java.text.NumberFormat
import java.util.Calendar
import javax.inject.Inject

class HabitsOverviewPresenter @Inject constructor() : ScreenPresenter() {
    @Inject
    lateinit var habitWeekInteractor: HabitWeekInteractor
    @Inject
    lateinit var habitWidgetFactory: HabitWeekWidgetItemFactory
    @Inject
    lateinit var navigatorHabits: NavigatorHabits
    @Inject
    lateinit var syncBus: SyncBus
    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor
    private val subscriptions = CompositeSubscription()
    @Inject
    lateinit var habitCompletedBottomSheetInteractor: HabitCompletedBottomSheetInteractor
    @Inject
    lateinit var habitStreakInteractor: HabitStreakInteractor
    /**
     * Must be assigned by the screen before refreshDate, shiftDay or loadHabits; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var view: HabitsOverviewPresenter.View
    /**
     * Starts at the moment the presenter is built. Only shiftDay changes it, and both loading and
     * the date display read it.
     */
    private var selectedDay: Timestamp = Timestamp.now()

    interface View {

        fun showLoader()

        fun hideLoader()

        fun showDateTitle(dateToShow: Timestamp)

        fun showSelectedDate(selectedDay: Timestamp)

        fun showHabitWeeks(habitWeeks: List<HabitWeekWidgetItem>)

        fun hideContent()

        fun hideNextDayButton()

        fun showContent()

        fun showEmptyState()

        fun hideEmptyState()

        fun showNextDayButton()

        fun showDayHeader(day: Timestamp)
    }

    /**
     * Shows the loader and fetches the weeks. It builds one item per week, updates local streak
     * history for each habit type, and then switches between the list and the empty state.
     */
    fun loadHabits() {
        scope.launch {
            view.showLoader()
            val habitWeeks = habitWeekInteractor.getEnabledHabitsForWeek(selectedDay)
            val habitWidgetItems = habitWeeks.map { habitWeek ->
                when (habitWeek.habitType) {
                    HabitType.STEPS -> {
                        // Formats the goal with grouping for the app language; for example, a goal
                        // of 10000 becomes 10,000 in an English locale.
                        val formattedCount = NumberFormat.getNumberInstance(
                            Language.getLocale()
                        ).format(habitWeek.habit.dailyGoal.toLong())
                        // Takes the count from the day entry whose timestamp is today, not from
                        // the selected day; if there is no such entry the count is 0.
                        val steps = habitWeek.days.firstOrNull { it.timestamp.isToday() }?.completed ?: 0F
                        val title = habitWidgetFactory.resources()
                            .getFormattedString(R.string.habit_steps_title, formattedCount)
                        // The steps subtitle is filled only when today is selected, which matches
                        // the count taken from today's entry. Every other day gets an empty
                        // subtitle.
                        val subtitle = if (selectedDay.isSameDay(Timestamp.now())) {
                            habitWidgetFactory
                                .resources()
                                .getString(R.string.habit_steps_subtitle, steps.toInt())
                        } else {
                            ""
                        }
                        HabitWeekWidgetItem(habitWeek, title, subtitle)
                    }

                    HabitType.CARDIO -> {
                        // The title counts the preferred days, and the subtitle shows the daily
                        // goal cut to an Int.
                        val numberOfPreferredDays = habitWeek.habit.preferredDays.size
                        val title = habitWidgetFactory.resources()
                            .getString(R.string.habit_cardio_title, numberOfPreferredDays)
                        val subtitle = habitWidgetFactory.resources()
                            .getString(R.string.habit_cardio_subtitle, habitWeek.habit.dailyGoal.toInt())
                        HabitWeekWidgetItem(habitWeek, title, subtitle)
                    }

                    HabitType.STRENGTH -> {
                        val numberOfPreferredDays = habitWeek.habit.preferredDays.size
                        val title = habitWidgetFactory.resources()
                            .getString(R.string.habit_strength_title, numberOfPreferredDays)
                        val subtitle = habitWidgetFactory.resources()
                            .getString(R.string.habit_strength_subtitle, habitWeek.habit.dailyGoal.toInt())
                        HabitWeekWidgetItem(habitWeek, title, subtitle)
                    }
                }
            }
            // Update the local streak history of each loaded habit
            habitWeeks.forEach { habitWeek ->
                habitStreakInteractor.updateLocalStreakHistory(habitWeek.habitType)
            }
            view.hideLoader()
            if (habitWidgetItems.isEmpty()) {
                view.hideContent()
                view.showEmptyState()
            } else {
                view.showContent()
                view.hideEmptyState()
                view.showHabitWeeks(habitWidgetItems)
                // Compares start-of-day values so the time within a day does not matter. The
                // next-day button is hidden only when the selected day falls after today; it is
                // shown for today and for earlier days.
                val currentDay = Timestamp.now().startOfDay()
                if (selectedDay.startOfDay().isAfter(currentDay)) {
                    view.hideNextDayButton()
                } else {
                    view.showNextDayButton()
                }
            }
            // Only when today is selected are the loaded weeks handed to the completed-habits
            // bottom sheet interactor.
            if (selectedDay.isSameDay(Timestamp.now())) {
                habitCompletedBottomSheetInteractor.showIfCompleted(habitWeeks)
            }
        }
    }

    /**
     * Calendar.add on DAY_OF_YEAR rolls over months and years, so shifting Jan 1 by -1 gives Dec
     * 31 of the year before. A negative shift moves back, and 0 reloads the same day. The new date
     * is shown before loading starts.
     */
    fun shiftDay(daysShift: Int) {
        val calendarSelectedDay = selectedDay.toCalendar()
        calendarSelectedDay.add(Calendar.DAY_OF_YEAR, daysShift)
        selectedDay = Timestamp.fromCalendar(calendarSelectedDay)
        refreshDate()
        loadHabits()
    }


    /**
     * Sends the same selected day to both the title and the date selector.
     */
    fun refreshDate() {
        view.showDateTitle(selectedDay)
        view.showSelectedDate(selectedDay)
    }
}
