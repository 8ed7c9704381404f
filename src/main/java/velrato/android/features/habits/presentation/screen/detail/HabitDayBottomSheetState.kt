/*
 * Renders the bottom-sheet body for one habit day: a date heading, a status sentence, optional
 * completion and goal rows, and a button that opens the calendar. Everything shown comes from
 * values computed at the top of the composable. These are whether the day's weekday is one of the
 * habit's preferred days, whether the day is skipped or in the past, and the habit's detail item,
 * which supplies the unit label. The calendar callback gets the same timestamp that the heading
 * shows.
 */
package velrato.android.features.habits.presentation.screen.detail

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.compose.extensions.horizontalContentPadding
import velrato.android.compose.extensions.itemSpacing
import velrato.android.compose.extensions.verticalContentPadding
import velrato.android.compose.theme.virtuagymTypography
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitDay
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlin.math.roundToInt

/**
 * Precondition: when habitDay is null, timestamp must be non-null, because both the heading and
 * the button fall back to it with a non-null assertion. The habit may be null; then the day counts
 * as not committed and the goal row has no unit label.
 */
@Composable
fun HabitDayBottomSheetState(
    habitDay: HabitDay?,
    habit: Habit?,
    timestamp: Timestamp?,
    textColor: Color,
    dateFormatter: DateFormatter,
    habitSettingsDetailInteractor: HabitSettingsDetailInteractor,
    onCalendarButtonClicked: (timestamp: Timestamp) -> Unit
) {
    // The context is needed only by DateFormatter.formatDate for the heading.
    val context = LocalContext.current
    val preferredDayIndexes = habit?.preferredDays?.map { it.dayIndex }
    // The day of week of the habit day is compared against the dayIndex values of the habit's
    // preferred days, so both must use the same numbering.
    val habitDayTimestampDay = habitDay?.timestamp?.dayOfWeek
    // The comparison with true turns a missing habit or habit day (null) into false. So a day
    // counts as committed only when both are present and its weekday is preferred.
    val isCommited =
        preferredDayIndexes?.contains(habitDayTimestampDay) == true
    // A day qualifies when it is skipped or its timestamp is in the past. A future day that is not
    // skipped is false even if it has progress, so it shows the inactive text and no rows.
    val wasHabitDone =
        habitDay != null && (habitDay.skipped || habitDay.timestamp.isInPast())
    val habitDetailItem = habit?.let { habitSettingsDetailInteractor.createDetailItem(habit) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Sheet drag handle
        Box(
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.keyline1))
                .background(
                    color = colorResource(R.color.day_light_grey),
                    shape = RoundedCornerShape(dimensionResource(R.dimen.rounded_button_corner_radius))
                )
                .align(Alignment.CenterHorizontally)
                .size(
                    width = dimensionResource(R.dimen.input_spacing),
                    height = dimensionResource(R.dimen.label_spacing),
                )
        )
        Spacer(modifier = Modifier.size(dimensionResource(R.dimen.keyline1)))
        // The heading prefers the habit day's timestamp and uses the timestamp parameter only when
        // no habit day is given.
        Text(
            text = DateFormatter.formatDate(
                context,
                habitDay?.timestamp ?: timestamp!!
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalContentPadding())
                .padding(vertical = verticalContentPadding()),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            style = virtuagymTypography.h4
        )
        Text(
            text = stringResource(
                id = when {
                    // This branch is checked first, so the committed check only chooses the text
                    // for past or skipped days. For example, a future preferred day still gets the
                    // inactive text.
                    !wasHabitDone -> R.string.habit_progress_inactive_text
                    isCommited -> R.string.habit_progress_committed_day_text
                    else -> R.string.habit_progress_not_commited_day_text
                }
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalContentPadding()),
            color = colorResource(R.color.fg_text_secondary),
            textAlign = TextAlign.Start,
            style = virtuagymTypography.body1
        )
        if (wasHabitDone) {
            // The non-null assertion holds because wasHabitDone requires habitDay to be non-null.
            // Rounding is to the nearest integer, for example 66.6 becomes 67 and 0.4 becomes 0.
            val roundedPercentage = habitDay!!.completedPercentage.roundToInt()
            // On committed days the rows appear even at 0%. On other days they appear only when
            // the rounded percentage is above zero. For example, a non-preferred day at 0.3%
            // rounds to 0 and shows nothing.
            if (isCommited || roundedPercentage > 0) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalContentPadding())
                        .padding(vertical = verticalContentPadding()),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        stringResource(R.string.completion_rate),
                        textAlign = TextAlign.Start,
                        style = virtuagymTypography.body1
                    )
                    Text(
                        "$roundedPercentage%",
                        color = colorResource(R.color.fg_text_secondary),
                        textAlign = TextAlign.Start,
                        style = virtuagymTypography.body2
                    )
                }
                // The goal is the day's total, not a value read from the habit, so it reflects
                // that day's target.
                val goal = habitDay.total
                val units = habitDetailItem?.let {
                    // The goal, rounded as it is shown, picks the plural form of the unit label;
                    // with no habit there is no detail item and no label.
                    pluralStringResource(id = it.unitsResId, goal.roundToInt())
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalContentPadding())
                        .padding(bottom = itemSpacing()),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        stringResource(R.string.goal),
                        textAlign = TextAlign.Start,
                        style = virtuagymTypography.body1
                    )
                    // Both numbers are rounded separately before display. For example, completed
                    // 7.6 and total 10 show as "8/10" followed by the unit label.
                    Text(
                        "${habitDay.completed.roundToInt()}/${
                            goal.roundToInt()
                        } $units",
                        color = colorResource(R.color.fg_text_secondary),
                        textAlign = TextAlign.End,
                        style = virtuagymTypography.body2
                    )
                }
            }
        }

        // The button reports the same timestamp used for the heading, with the same fallback to
        // the timestamp parameter.
        TextButton(
            onClick = {
                onCalendarButtonClicked(
                    habitDay?.timestamp ?: timestamp!!
                )
            },
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = itemSpacing())
        ) {
            // The label color comes from the caller, unlike the fixed resource colors used above.
            Text(
                stringResource(R.string.open_calendar),
                color = textColor,
                fontWeight = FontWeight.Bold,
                style = virtuagymTypography.body1
            )
        }
    }
}
