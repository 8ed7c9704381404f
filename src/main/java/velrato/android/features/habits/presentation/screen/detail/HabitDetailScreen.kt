/*
 * Shows one habit as a Compose screen: a collapsing toolbar over a scrolling column with a month
 * calendar pager and two streak cards, all inside a modal bottom sheet layout. Every value comes
 * from the view model's state. Which sheet is shown is decided by state.bottomSheetState, and two
 * LaunchedEffects keep that field and the sheet's visibility in step. Tapping a calendar day
 * stores the day, its timestamp and CALENDAR_DAY in one setState. Tapping a streak card sets
 * STREAK_INFO. The day sheet's calendar button hides the sheet and reloads the calendar around
 * that day's month.
 */
package velrato.android.features.habits.presentation.screen.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.compose.calendar.CalendarPager
import velrato.android.compose.components.collapsingscaffold.CollapsingToolbarScaffold
import velrato.android.compose.components.collapsingscaffold.rememberCollapsingToolbarScaffoldState
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.extensions.horizontalContentPadding
import velrato.android.compose.extensions.itemSpacing
import velrato.android.compose.extensions.verticalContentPadding
import velrato.android.compose.theme.virtuagymTypography
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsInteractor
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * The habit's header collapsing over the calendar of its last months and its streaks; a tapped
 * day opens its day sheet, the streaks open the streak sheet, the header's edit action opens the
 * settings detail.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HabitDetailScreen(
    habitDetailViewModel: HabitDetailViewModel,
    dateFormatter: DateFormatter,
    habitSettingsInteractor: HabitSettingsInteractor,
    habitSettingsDetailInteractor: HabitSettingsDetailInteractor,
    accentColor: AccentColor
) {
    // All the data below is read from this state. Nothing on the screen is kept in local fields.
    val state = habitDetailViewModel.collectState()
    // Until the state holds a habit, the screen emits nothing. The return comes before any
    // remember call, so the scope and the sheet states are created only once a habit exists, and
    // they are dropped if it becomes null again.
    val habit = state.habit ?: return
    // Sheet show and hide are suspend calls, so click callbacks launch them here. Compose cancels
    // this scope when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The same state object goes to both the scaffold and HabitCollapsibleToolbar, so the toolbar
    // can follow the collapse.
    val scaffoldState = rememberCollapsingToolbarScaffoldState()
    // With skipHalfExpanded the sheet is only ever hidden or fully expanded, so show() opens it
    // all the way.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // This colour comes from the habit's type. Both the calendar and the streak counts use it.
    val habitColor = colorResource(habit.habitType.colorResId)

    // As in the settings detail: a hidden sheet resets the type, a new type shows the sheet.
    LaunchedEffect(sheetState.isVisible) {
        // This effect is keyed on visibility, so it also runs at first composition, while the
        // sheet is still hidden, and sends NONE then. After that it resets the type each time the
        // sheet closes, whether by code, by a swipe or by a tap on the scrim.
        if (!sheetState.isVisible) habitDetailViewModel.updateBottomSheetState(HabitDetailState.BottomSheetState.NONE)
    }
    LaunchedEffect(state.bottomSheetState) {
        // This effect is keyed on the type, so assigning the value it already holds does not
        // relaunch it. The reset to NONE on close is what lets the next tap on the same kind of
        // item open the sheet again.
        if (state.bottomSheetState != HabitDetailState.BottomSheetState.NONE) sheetState.show()
    }

    // The layout wraps the whole screen, so the scrim also covers the toolbar. For any type other
    // than the two below, including NONE, the sheet holds only a 1 dp spacer.
    ModalBottomSheetLayout(
        sheetContent = {
            when (state.bottomSheetState) {
                // selectedHabitDay is null when no loaded habit day falls on the tapped date. The
                // timestamp is always set together with it in onDayClicked.
                HabitDetailState.BottomSheetState.CALENDAR_DAY -> HabitDayBottomSheetState(
                    habitDay = state.selectedHabitDay,
                    habit = habit,
                    timestamp = state.selectedHabitDayTimestamp,
                    textColor = Color(accentColor.getColor()),
                    dateFormatter = dateFormatter,
                    habitSettingsDetailInteractor = habitSettingsDetailInteractor,
                    onCalendarButtonClicked = { timestamp ->
                        // The calendar moves to the day's month, which becomes the middle one.
                        scope.launch {
                            // hide() suspends until the sheet is closed. Closing it also lets the
                            // visibility effect reset the type to NONE.
                            sheetState.hide()
                            // The month is shifted back by one, so a day in May passes a timestamp
                            // in April. The three calls run one after another in the same
                            // coroutine, so the day selection and the habit weeks are requested
                            // only after the new calendar weeks.
                            habitDetailViewModel.loadCalendarWeeks(timestamp.plusMonths(-1))
                            habitDetailViewModel.selectMiddleDay()
                            habitDetailViewModel.loadHabitWeeksForDate()
                        }
                    }
                )
                // This content is fixed text. Only its wording depends on whether the habit is
                // daily or weekly.
                HabitDetailState.BottomSheetState.STREAK_INFO -> Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = horizontalContentPadding(), vertical = verticalContentPadding())
                ) {
                    Text(
                        text = stringResource(R.string.habit_streak_info_title),
                        style = virtuagymTypography.h6,
                        fontWeight = FontWeight.Bold
                    )
                    // Daily habits get the daily explanation and all other habits get the weekly
                    // one. This matches the day or week units on the streak cards.
                    Text(
                        text = stringResource(
                            if (habit.isDailyHabit) R.string.habit_streak_info_daily else R.string.habit_streak_info_weekly
                        ),
                        modifier = Modifier.padding(top = itemSpacing()),
                        color = colorResource(R.color.fg_text_secondary),
                        style = virtuagymTypography.body1
                    )
                }
                else -> Spacer(modifier = Modifier.height(1.dp))
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(defaultSpacing(), defaultSpacing(), 0.dp, 0.dp),
        sheetBackgroundColor = MaterialTheme.colors.surface,
        scrimColor = colorResource(R.color.black_fourty_percent_alpha)
    ) {
        // The toolbar's percentage is the current week's progress truncated to an Int, so 87.9
        // shows as 87. It falls back to 0 when no week is loaded.
        CollapsingToolbarScaffold(
            state = scaffoldState,
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.bg_screen_primary)),
            toolbar = {
                HabitCollapsibleToolbar(
                    habit = habit,
                    percentage = state.habitWeek?.progress?.toInt() ?: 0,
                    scaffoldState = scaffoldState,
                    onHeaderActionClicked = { action ->
                        when (action) {
                            // The header's settings action opens the settings detail of this same
                            // habit through the view model's navigator.
                            HabitDetailViewModel.HeaderClickAction.HABIT_SETTINGS ->
                                habitDetailViewModel.navigator.openHabitSettingsDetail(habit)
                        }
                    },
                    habitSettingsInteractor = habitSettingsInteractor
                )
            }
        ) {
            // The toolbar collapses as this column scrolls. The navigation bar padding keeps the
            // streak cards above the system bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
            ) {
                // No pager is shown until the view model has loaded a range of visible dates.
                if (state.visibleDates.isNotEmpty()) {
                    // A new range of months starts again on its middle month.
                    key(state.visibleDates) {
                        // The pager reports the tapped date. The selection is resolved against the
                        // loaded habits in the callback below.
                        CalendarPager(
                            visibleDates = state.visibleDates,
                            calendarWeekStates = state.calendarWeekStates,
                            color = habitColor,
                            onDayClicked = { date ->
                                habitDetailViewModel.setState {
                                    // This searches the days of every loaded habit for the first
                                    // one on the tapped date. It finds none, for example, when
                                    // that date has no stored day. Setting CALENDAR_DAY in the
                                    // same copy is what triggers the sheet to open.
                                    copy(
                                        selectedHabitDay = habits.flatMap { it.days }
                                            .firstOrNull { it.timestamp.isSameDay(date) },
                                        selectedHabitDayTimestamp = date,
                                        bottomSheetState = HabitDetailState.BottomSheetState.CALENDAR_DAY
                                    )
                                }
                            }
                        )
                    }
                }

                // The unit is days for a daily habit and weeks otherwise, applied to both cards.
                val streakUnits = if (habit.isDailyHabit) R.plurals.habit_streak_days else R.plurals.habit_streak_weeks
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(defaultSpacing()),
                    horizontalArrangement = Arrangement.spacedBy(defaultSpacing())
                ) {
                    // Each pair is a title and a count. Without streak data both cards show 0.
                    listOf(
                        R.string.current_streak to (state.streakData?.currentStreak ?: 0),
                        R.string.longest_streak to (state.streakData?.longestStreak ?: 0)
                    ).forEach { (title, count) ->
                        Card(
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    // Both cards open the same streak explanation.
                                    habitDetailViewModel.updateBottomSheetState(HabitDetailState.BottomSheetState.STREAK_INFO)
                                }
                        ) {
                            Column(modifier = Modifier.padding(defaultSpacing())) {
                                Text(
                                    text = stringResource(title),
                                    color = colorResource(R.color.fg_text_secondary),
                                    style = virtuagymTypography.body2
                                )
                                // The count both picks the plural form and fills the placeholder:
                                // 3 picks the form for 3 and prints 3 in it.
                                Text(
                                    text = pluralStringResource(streakUnits, count, count),
                                    color = habitColor,
                                    fontWeight = FontWeight.Bold,
                                    style = virtuagymTypography.h6
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
