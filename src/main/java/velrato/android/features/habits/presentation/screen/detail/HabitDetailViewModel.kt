/*
 * Keeps the habit detail screen's state in a StateFlow-backed HabitDetailState and changes it only
 * through copy-based setState calls. loadCalendarWeeks fills visibleDates with three month grids,
 * and selectMiddleDay and loadHabitWeeksForDate both read that list, so it must run before them.
 * loadHabitWeeksForDate queries one habit week per grid row and turns each into a
 * CalendarWeekState. The streak and latest-week loaders go through the interactors using the
 * current habit's type, and those that force-unwrap it throw when no habit is set.
 */
package velrato.android.features.habits.presentation.screen.detail

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.forEachSuspend
import velrato.android.common.presentation.base.BaseViewModel
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.compose.calendar.CalendarWeekState
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Calendar
import java.util.concurrent.TimeUnit

class HabitDetailViewModel(
    state: HabitDetailState,
    val navigator: NavigatorHabits,
    val habitWeekInteractor: HabitWeekInteractor,
    val habitStreakInteractor: HabitStreakInteractor,
    val habitsNavigator: IHabitsNavigator
) : BaseViewModel<HabitDetailState>(MutableStateFlow(state)) {

    /**
     * Captured once when the view model is built, so it does not advance while the screen stays
     * open.
     */
    val now = Timestamp.Factory.now()
    fun selectMiddleDay() {
        // Index 1 is the middle of the three months built by loadCalendarWeeks; a grid of 42 dates
        // gives index 21, which is well inside that month.
        val middleMonthDates = state.value.visibleDates[1]
        val middleDay = middleMonthDates[middleMonthDates.size / 2]
        setState {
            copy(
                selectedMonth = middleDay
            )
        }
    }

    enum class HeaderClickAction {
        HABIT_SETTINGS
    }

    /**
     * Asks for the week containing the current moment, so the result follows the clock rather than
     * the visible months.
     */
    suspend fun getLatestHabitWeekByType() {
        val latestHabitWeek = habitWeekInteractor.getHabitWithDailyGoalsForWeekByType(
            state.value.habit!!.habitType,
            Timestamp.Factory.now(),
            true
        )
        setState {
            copy(
                habitWeek = latestHabitWeek
            )
        }
    }

    fun updateStreakData() {
        // A null result from the loader clears streakData instead of keeping the previous value.
        val streakData = habitStreakInteractor.loadHabitUserData(state.value.habit?.habitType!!)
        setState {
            copy(
                streakData = streakData?.streakDataJsonModel
            )
        }
    }

    /**
     * Weeks the interactor returns null for are skipped, so a month can hold fewer week rows than
     * its grid, and habits collects the weeks of every month in one flat list.
     */
    fun loadHabitWeeksForDate() {
        val habitWeeks = mutableListOf<HabitWeek>()
        val calendarWeekStates: MutableList<MutableList<CalendarWeekState>> = mutableListOf()

        state.value.habit?.let { habit ->
            state.value.visibleDates.forEach { dates ->
                val calendarWeeks: MutableList<CalendarWeekState> = mutableListOf()
                // Only the first date of every week is needed to load that week
                dates.filterIndexed { index, _ -> index % 7 == 0 }
                    .forEachSuspend { date ->
                        habitWeekInteractor.getHabitWithDailyGoalsForWeekByType(
                            habit.habitType,
                            date,
                            true
                        )?.let { habitWeek ->
                            habitWeeks.add(habitWeek)
                            // Sorting the days by time keeps the dates list and the completion and
                            // skipped lists aligned by index.
                            val dayData =
                                habitWeek.days.sortedBy { it.timestamp.toMillis() }
                            calendarWeeks.add(
                                CalendarWeekState(
                                    dates = dayData.map { it.timestamp },
                                    dayCompletePercentages = dayData.associate {
                                        it.timestamp to it.completedPercentage
                                    },
                                    dayCombinedPercentages = dayData.associate {
                                        it.timestamp to it.combinedPercentage
                                    },
                                    preferredDays = habitWeek.habit.preferredDays.map { preferredDay ->
                                        preferredDay.dayIndex
                                    },
                                    dayCompleteStates = dayData.map { it.isCompleted() },
                                    daySkippedStates = dayData.map { it.skipped || it.timestamp.isInFuture() }
                                )
                            )
                        }
                    }

                // Rows are ordered by their first date, so each month's weeks read from top to
                // bottom.
                calendarWeekStates.add(
                    calendarWeeks.sortedBy { it.dates[0].toMillis() }.toMutableList()
                )
            }

            setState {
                copy(
                    habits = habitWeeks,
                    calendarWeekStates = calendarWeekStates
                )
            }

        }
    }

    suspend fun loadStreakData() {
        // The local history is refreshed before updateStreakData reads it, so the state holds the
        // updated streak.
        habitStreakInteractor.updateLocalStreakHistory(state.value.habit?.habitType!!)
        updateStreakData()
    }

    fun loadCalendarWeeks(date: Timestamp) {
        // Builds grids for the month of date and the two months after it, so the selected month
        // sits at index 1.
        val visibleDates = 0.until(3).map {
            val monthStart = date.startOfMonth().plusMonths(it)
            val monthEnd = monthStart.endOfMonth()
            val startOfWeek = monthStart.startOfWeek()

            // Dates of the previous month that share the first week
            val leadingDates = if (startOfWeek != monthStart) {
                // When the month does not begin on a week start, the grid first takes the days
                // from that week's start up to the month's first day.
                listOf(startOfWeek) + startOfWeek.remainingDaysOfMonth() + listOf(monthStart)
            } else {
                listOf(monthStart)
            }
            val dates = (leadingDates + monthStart.remainingDaysOfMonth() + monthEnd.remainingDaysOfWeek())
                .toMutableList()

            // Fill up the grid of six weeks with the following week
            if (dates.size < 42) {
                // If the month already ends on the last day of a week, there are no remaining
                // days, and monthEnd itself is the last visible date.
                val lastVisibleDate = monthEnd.remainingDaysOfWeek().ifEmpty {
                    listOf(monthEnd)
                }.last()

                val firstDayAfterVisibleDatesRange =
                    lastVisibleDate.toCalendar().apply { add(Calendar.DAY_OF_YEAR, 1) }.let {
                        Timestamp(it.timeInMillis, TimeUnit.MILLISECONDS)
                    }

                // Exactly one more full week is appended, starting the day after the last visible
                // date, so a short grid grows by seven dates.
                dates.addAll(listOf(firstDayAfterVisibleDatesRange))
                dates.addAll(firstDayAfterVisibleDatesRange.remainingDaysOfWeek())
            }

            dates
        }

        setState {
            copy(
                visibleDates = visibleDates
            )
        }
    }

    /**
     * Replaces only the bottom sheet state and leaves the dates, weeks and streak data as they
     * are.
     */
    fun updateBottomSheetState(bottomSheetState: HabitDetailState.BottomSheetState) {
        setState {
            copy(
                bottomSheetState = bottomSheetState,
            )
        }
    }

}
