/*
 * Draws each page as a month title, a weekday header and rows cut from the page's dates in runs of
 * seven. Each CalendarDay looks its own date up in the page's week states and picks a filled
 * circle, a partial arc with an optional preferred ring, or the bare number. visibleDates and
 * calendarWeekStates are matched by page index.
 */
package velrato.android.compose.calendar

import android.text.format.DateUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.theme.VirtuagymTypography
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Months side by side, one page each, opening on the middle one: each month is its weeks' dates
 * (visibleDates[page]) with the habit's completion of each day from calendarWeekStates[page].
 * A completed day is a filled circle, a partly done day an arc of its combined percentage, a
 * preferred day a thin ring; days of the neighbouring months are faded.
 */
@Composable
fun CalendarPager(
    visibleDates: List<List<Timestamp>>,
    calendarWeekStates: List<List<CalendarWeekState>>,
    color: Color,
    onDayClicked: (Timestamp) -> Unit
) {
    // The page count follows visibleDates; the opening page is size / 2, so 5 pages open on page
    // 2, and 4 pages also open on page 2.
    val pagerState = rememberPagerState(initialPage = visibleDates.size / 2) { visibleDates.size }
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
        val dates = visibleDates[page]
        // The middle date names the month: in a 42-date grid starting at the week of the 1st,
        // index 21 falls in the fourth row, which always lies inside that month.
        val month = dates[dates.size / 2]
        // A page with no week states gives an empty list, so every day draws as skipped, with only
        // its number.
        val weekStates = calendarWeekStates.getOrNull(page).orEmpty()
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = defaultSpacing())) {
            // LLLL is the stand-alone month name, formatted in the app's language.
            Text(
                text = SimpleDateFormat("LLLL yyyy", Language.getLocale()).format(month.date),
                modifier = Modifier.padding(vertical = defaultSpacing()),
                style = VirtuagymTypography.h6
            )
            Row {
                // Labels come from the first seven dates, so the header follows whatever weekday
                // the grid starts on; DateUtils takes Calendar's SUNDAY to SATURDAY values.
                dates.take(7).forEach {
                    Text(
                        text = DateUtils.getDayOfWeekString(it.dayOfWeek, DateUtils.LENGTH_SHORTEST),
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = VirtuagymTypography.caption
                    )
                }
            }
            dates.chunked(7).forEach { week ->
                Row {
                    week.forEach { date ->
                        val inMonth = date.toCalendar().get(Calendar.MONTH) == month.toCalendar().get(Calendar.MONTH)
                        CalendarDay(
                            date = date,
                            weekStates = weekStates,
                            color = color,
                            modifier = Modifier.weight(1f).alpha(if (inMonth) 1f else 0.3f),
                            onClick = { onDayClicked(date) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CalendarDay(
    date: Timestamp,
    weekStates: List<CalendarWeekState>,
    color: Color,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // The first week whose dates contain this day, matched by calendar day rather than exact time.
    val weekState = weekStates.firstOrNull { week -> week.dates.any { it.isSameDay(date) } }
    // -1 when no week holds the date; getOrNull(-1) then yields null below.
    val index = weekState?.dates?.indexOfFirst { it.isSameDay(date) } ?: -1
    val completed = weekState?.dayCompleteStates?.getOrNull(index) == true
    // Missing data counts as not completed but skipped, so such a day gets neither a circle nor an
    // arc.
    val skipped = weekState?.daySkippedStates?.getOrNull(index) ?: true
    // The percentage map is read with the week's own stored date, because the shown date may hold
    // a different time of that day; with no entry the arc is 0.
    val combined = weekState?.dates?.getOrNull(index)?.let { weekState.dayCombinedPercentages[it] } ?: 0f
    val preferred = weekState?.preferredDays?.contains(date.dayOfWeek) == true
    Box(
        modifier = modifier.aspectRatio(1f).padding(4.dp).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Completion wins: a completed day shows only the filled circle, never the arc or the
        // ring.
        if (completed) {
            Box(modifier = Modifier.fillMaxSize().background(color, CircleShape))
        } else if (!skipped) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                val stroke = 2.dp.toPx()
                // The preferred ring is drawn at a radius one stroke width smaller, so it sits
                // inside the progress arc.
                if (preferred) drawCircle(color.copy(alpha = 0.3f), radius = size.minDimension / 2 - stroke, style = Stroke(stroke))
                // The percentage is clamped to 0..100 and mapped to degrees from twelve o'clock,
                // so 50 draws a half ring.
                drawArc(color, -90f, 3.6f * combined.coerceIn(0f, 100f), false, style = Stroke(stroke))
            }
        }
        // The day number turns white only on the filled circle.
        Text(
            text = date.toCalendar().get(Calendar.DAY_OF_MONTH).toString(),
            color = if (completed) Color.White else Color.Unspecified,
            style = VirtuagymTypography.body2
        )
    }
}
