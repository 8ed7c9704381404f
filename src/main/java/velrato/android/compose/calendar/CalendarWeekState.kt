package velrato.android.compose.calendar

import velrato.android.common.data.unit.Timestamp

/**
 * One calendar week of a habit: its dates in order, each date's completed and combined (completed
 * plus partial) percentages, the preferred days (Calendar day constants), and per date whether it
 * is completed and whether it is skipped.
 */
data class CalendarWeekState(
    val dates: List<Timestamp>,
    val dayCompletePercentages: Map<Timestamp, Float>,
    val dayCombinedPercentages: Map<Timestamp, Float>,
    val preferredDays: List<Int>,
    val dayCompleteStates: List<Boolean>,
    val daySkippedStates: List<Boolean>
)
