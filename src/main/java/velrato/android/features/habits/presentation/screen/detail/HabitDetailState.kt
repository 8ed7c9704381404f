/*
 * Holds everything the habit detail screen shows as one immutable snapshot, changed by copying. It
 * covers the habit, the selected day, the loaded weeks, the calendar layout, streak data and which
 * bottom sheet is open. The empty value is the starting point, with nothing selected and empty
 * lists.
 */
package velrato.android.features.habits.presentation.screen.detail

import velrato.android.common.data.unit.Timestamp
import velrato.android.compose.calendar.CalendarWeekState
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakDataJsonModel
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitDay
import velrato.android.features.habits.domain.model.habit.HabitWeek

data class HabitDetailState(
    val habit: Habit?,
    val selectedHabitDay: HabitDay?,
    val selectedHabitDayTimestamp: Timestamp?,
    val habitWeek: HabitWeek?,
    val habits: List<HabitWeek>,
    val calendarWeekStates: List<List<CalendarWeekState>>,
    val visibleDates: List<List<Timestamp>>,
    val selectedMonth: Timestamp,
    val streakData: HabitStreakDataJsonModel?,
    val bottomSheetState: BottomSheetState
) {
    /**
     * Chooses which bottom sheet the screen shows, with NONE meaning none is open.
     */
    enum class BottomSheetState {
        NONE,
        CALENDAR_DAY,
        STREAK_INFO
    }

    companion object {
        /**
         * Built once when the companion object initializes, so selectedMonth holds that moment and
         * is not refreshed on each use or copy of empty.
         */
        val empty = HabitDetailState(
            habit = null,
            selectedHabitDay = null,
            selectedHabitDayTimestamp = null,
            streakData = null,
            habitWeek = null,
            habits = listOf(),
            visibleDates = listOf(),
            selectedMonth = Timestamp.Factory.now(),
            calendarWeekStates = listOf(),
            bottomSheetState = BottomSheetState.NONE
        )
    }
}
