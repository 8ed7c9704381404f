/*
 * Renders the settings detail screen for one habit: a modal bottom sheet wraps a Scaffold with a
 * save action, a title row with an enable switch, summary and advice text, and, when the habit is
 * enabled, a card with the daily goal and either the step source or the preferred days. Pending
 * edits live in the view model state as newGoal, newPreferredDays and isHabitEnabled; the null
 * fields fall back to the stored habit's values. The view model's bottomSheetType and the sheet's
 * visibility are kept in step by two effects: choosing a type opens the sheet, and any hide resets
 * the type to NONE. Save runs saveChanges and then finishes the activity with a result, and while
 * isSaving a loader replaces the content and both top bar actions are inert.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.compose.screen

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.compose.bottomsheet.MultiChoiceBottomSheetContent
import velrato.android.compose.bottomsheet.NumberPickerBottomSheetContent
import velrato.android.compose.components.BrandAwareLoader
import velrato.android.compose.components.CustomTopAppBar
import velrato.android.compose.components.SettingsListCard
import velrato.android.compose.components.TrailingText
import velrato.android.compose.extensions.captionTopSpacing
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.extensions.rowHorizontalSpacing
import velrato.android.compose.extensions.titleStartSpacing
import velrato.android.compose.model.SettingsOption
import velrato.android.compose.theme.VirtuagymTypography
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.screen.settings.detail.compose.model.HabitSettingsDetailViewModel
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailItem
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlinx.coroutines.launch
import java.text.NumberFormat
import kotlin.math.roundToInt

/**
 * habitSettingsDetailItem supplies the habit plus the goal range, step, unit plural resource and
 * advice text used below; both brand colors are turned into Compose colors with Color(getColor()).
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun HabitSettingsDetailsScreen(
    viewModel: HabitSettingsDetailViewModel,
    primaryColor: PrimaryColor,
    accentColor: AccentColor,
    habitSettingsDetailItem: HabitSettingsDetailItem
) {

    val state = viewModel.collectState()
    // The hosting context must be a HabitSettingsDetailActivity, because the cast throws
    // ClassCastException otherwise; it is needed for finishWithResult.
    val activity = LocalContext.current as HabitSettingsDetailActivity
    // Shared by the scrolling Column and the top bar, which receives scrollState.value > 0 as
    // showAction.
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // The stored habit is the fallback for every field the user has not edited yet.
    val habit = habitSettingsDetailItem.habit
    // With skipHalfExpanded the sheet never rests half open, so show() and hide() move only
    // between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Any hide, whether by swipe, scrim tap or a Done button, resets the type to NONE. The show
    // effect below reruns only when the type changes, so without this reset, asking for the same
    // sheet again would not reopen it.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible) viewModel.setBottomSheetType(
            HabitSettingsDetailViewModel.BottomSheetType.NONE
        )
    }

    // Keyed on the type, so it runs once per change; NONE does nothing, and the content below is
    // already switched to the new type before show() animates it in.
    LaunchedEffect(state.bottomSheetType) {
        if (state.bottomSheetType != HabitSettingsDetailViewModel.BottomSheetType.NONE) sheetState.show()
    }

    val modalBottomSheetBgColor = colorResource(R.color.black_fourty_percent_alpha)
    val surface = MaterialTheme.colors.surface
    // Only the two top corners are rounded, so the sheet sits flush with the bottom edge.
    val bottomSheetShape = RoundedCornerShape(
        defaultSpacing(), defaultSpacing(), 0.dp, 0.dp
    )

    ModalBottomSheetLayout(
        sheetContent = {
            when (state.bottomSheetType) {
                // The picker bounds are the item's min and max rounded to Int, for example 7.6
                // becomes 8; the start value is the pending goal or the habit's rounded daily
                // goal.
                HabitSettingsDetailViewModel.BottomSheetType.GOAL_PICKER -> {
                    NumberPickerBottomSheetContent(
                        title = R.string.daily_goal,
                        min = habitSettingsDetailItem.minValue.roundToInt(),
                        max = habitSettingsDetailItem.maxValue.roundToInt(),
                        currentValue = state.newGoal ?: habit.dailyGoal.roundToInt(),
                        step = habitSettingsDetailItem.increment.value.toInt(),
                        selectedColor = Color(accentColor.getColor()),
                        doneClickListener = { selected ->
                            scope.launch {
                                // Keeps the pick only as newGoal in state; the habit itself is
                                // left unchanged until save.
                                viewModel.updateState(viewModel.currentState().copy(newGoal = selected))
                                // Hiding also fires the visibility effect above, which sets the
                                // type back to NONE.
                                sheetState.hide()
                            }
                        })
                }
                HabitSettingsDetailViewModel.BottomSheetType.PREFERRED_DAYS -> {
                    // Pending days win over the stored ones, so reopening the sheet shows the last
                    // choice made.
                    val selectedDays = state.newPreferredDays ?: habit.preferredDays
                    // firstDayOfWeek follows the Calendar convention of 1 for Sunday through 7 for
                    // Saturday, which is also what getDayOfWeekString expects.
                    val firstDayOfWeek = Timestamp.toCalendar(Timestamp.now()).firstDayOfWeek

                    // Positions 0..6 start at the locale's first day of the week and map to day indexes 1..7
                    val selectedDayIndexes = selectedDays.map { it.dayIndex }.toSet()
                    // Example with Monday first (2) and Sunday (1) selected: position 6 gives (6 +
                    // 2 - 1) % 7 + 1 = 1, so only position 6 is marked.
                    val selectedPositions = (0..6).filter {
                        selectedDayIndexes.contains((it + firstDayOfWeek - 1) % 7 + 1)
                    }

                    // Labels are built with the same formula, so label i names the same day as
                    // position i.
                    val items = (0..6).map {
                        DateUtils.getDayOfWeekString((it + firstDayOfWeek - 1) % 7 + 1, DateUtils.LENGTH_LONG)
                    }

                    // The sheet works only in list positions; the done callback converts them back
                    // to days.
                    MultiChoiceBottomSheetContent(
                        title = R.string.days,
                        allItems = items,
                        selectedIndexes = selectedPositions,
                        primaryColor = Color(accentColor.getColor()),
                        doneClickListener = { selectedIndexes ->
                            scope.launch {
                                // An empty pick is dropped and the earlier days stay in place, yet
                                // the sheet still closes.
                                if (selectedIndexes.isNotEmpty()) {
                                    val currentState = viewModel.currentState()
                                    // The week start is read again at Done time and drives the
                                    // inverse of the position mapping above.
                                    val weekStart = Timestamp.toCalendar(Timestamp.now()).firstDayOfWeek
                                    val selectedSet = selectedIndexes.toSet()
                                    val preferredDays = (0..6).map { index ->
                                        val dayIndex = (index + weekStart - 1) % 7 + 1
                                        // first throws NoSuchElementException if no Habit.Day has
                                        // that dayIndex, so the enum must cover all seven values
                                        // 1..7.
                                        Pair(Habit.Day.values().first { it.dayIndex == dayIndex }, index)
                                    }.filter { selectedSet.contains(it.second) }.map { it.first }
                                    // toSet keeps list order, so the stored days follow the
                                    // locale's week order, and the Days row text below is joined
                                    // in that order.
                                    viewModel.updateState(currentState.copy(newPreferredDays = preferredDays.toSet()))
                                }
                                // Runs whether or not the pick was kept.
                                sheetState.hide()
                            }
                        })
                }
                else -> { Spacer(modifier = Modifier.height(1.dp)) }
            }
        },
        sheetBackgroundColor = surface,
        scrimColor = modalBottomSheetBgColor,
        sheetShape = bottomSheetShape,
        sheetState = sheetState
    ) {
        // The top bar carries the close icon and the Save action; the body switches between a
        // loader and the form on isSaving.
        Scaffold(
            topBar = {
                CustomTopAppBar(
                    title = stringResource(id = R.string.goal_settings),
                    navigationIconRes = R.drawable.ic_close,
                    showAction = scrollState.value > 0,
                    actions = {
                        if (!state.isSaving) {
                            // Save is hidden while a save runs, which prevents a second concurrent
                            // save.
                            IconButton(onClick = {
                                scope.launch {
                                    // Runs in a coroutine, and finishWithResult is reached only
                                    // after saveChanges returns.
                                    viewModel.saveChanges()
                                    activity.finishWithResult()
                                }
                            }) {
                                Text(
                                    text = stringResource(id = R.string.save),
                                    color = Color(accentColor.getColor()),
                                    style = VirtuagymTypography.body2,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.content_spacing))
                                )

                            }
                        }
                    },
                    onNavigationClick = {
                        if (!state.isSaving) {
                            // Close finishes through the same call without saveChanges and is
                            // ignored while saving.
                            activity.finishWithResult()
                        }
                    }
                )
            },
            backgroundColor = colorResource(id = R.color.bg_screen_primary)
        ) { innerPadding ->
            if (state.isSaving) {
                // Replaces the whole form, so nothing can be edited during a save.
                BrandAwareLoader(
                    modifier = Modifier.fillMaxSize(),
                    primaryColor = primaryColor
                )
            } else {
                // Scrolls with the state shared with the top bar, then applies the status and
                // navigation bar insets before the Scaffold's inner padding.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .statusBarsPadding()
                        .navigationBarsPadding()
                        .padding(innerPadding),
                    verticalArrangement = Arrangement.Top
                ) {

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = rowHorizontalSpacing()),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) takes the leftover width, so the switch stays at the row end
                        // even with a long name, cut to one line.
                        Text(
                            text = stringResource(id = habit.habitType.nameResId),
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = titleStartSpacing()),
                            style = VirtuagymTypography.h5,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                            maxLines = 1
                        )

                        // The new checked value is ignored; the handler flips isHabitEnabled read
                        // from currentState(), so the result comes from the view model and not
                        // from the snapshot composed here.
                        Switch(
                            checked = state.isHabitEnabled,
                            onCheckedChange = {
                                viewModel.updateState(
                                    viewModel.currentState().copy(
                                        isHabitEnabled = !viewModel.currentState().isHabitEnabled
                                    )
                                )
                            },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color(accentColor.getColor()),
                                checkedTrackColor = Color(accentColor.getColor()),
                                uncheckedThumbColor = colorResource(
                                    id = R.color.fg_text_contrast
                                )
                            )
                        )
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = defaultSpacing())
                            .padding(top = defaultSpacing())
                    ) {
                        // Summary text comes from the habit type's resource.
                        Text(
                            text = stringResource(id = habit.habitType.summaryResId),
                            style = VirtuagymTypography.body2,
                            textAlign = TextAlign.Start
                        )
                    }

                    // Both strings are joined with one space to form a single caption.
                    val advice = "${stringResource(id = R.string.habit_world_health_organization_advises)} " +
                            stringResource(id = habitSettingsDetailItem.adviceResId)

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = defaultSpacing())
                            .padding(top = captionTopSpacing())
                    ) {
                        Text(
                            text = advice,
                            color = colorResource(id = R.color.fg_text_secondary),
                            textAlign = TextAlign.Start,
                            style = VirtuagymTypography.caption
                        )
                    }

                    // Goal and days rows exist only while enabled; switching off hides them, but
                    // newGoal and newPreferredDays stay in state.
                    if (state.isHabitEnabled) {

                        // Same fallback as the picker, so the row and the sheet show the same
                        // number.
                        val goalValue = state.newGoal ?: habit.dailyGoal.roundToInt()
                        // The unit's plural form is picked by goalValue, so a goal of 1 and a goal
                        // of 5 can use different unit words.
                        val goalUnit = pluralStringResource(
                            id = habitSettingsDetailItem.unitsResId,
                            count = goalValue
                        )
                        // Grouped for the app language's locale; for an English locale, 10000
                        // shows as 10,000.
                        val goalValueFormatted =
                            NumberFormat.getNumberInstance(Language.getLocale()).format(goalValue)
                        // Mutable because the second row depends on the habit type.
                        val settingsOptions = mutableListOf(
                            SettingsOption(
                                title = R.string.daily_goal,
                                titleStyle = VirtuagymTypography.body2,
                                onClick = {
                                    viewModel.setBottomSheetType(HabitSettingsDetailViewModel.BottomSheetType.GOAL_PICKER)
                                },
                                trailing = {
                                    TrailingText(
                                        "$goalValueFormatted $goalUnit",
                                        Color(primaryColor.getColor())
                                    )
                                },
                            )
                        )

                        // Step habits show a read-only source row with no onClick, filled from
                        // state.stepSource.
                        if (habit.habitType == HabitType.STEPS) {
                            settingsOptions.add(
                                SettingsOption(
                                    title = R.string.source,
                                    titleStyle = VirtuagymTypography.body2,
                                    trailing = {
                                        TrailingText(
                                            state.stepSource,
                                            colorResource(id = R.color.fg_text_secondary)
                                        )
                                    }
                                )
                            )
                        } else {
                            // Pending days first, else the stored ones; each is shown by its short
                            // weekday name, in the set's order.
                            val selected = state.newPreferredDays ?: habit.preferredDays

                            settingsOptions.add(
                                SettingsOption(
                                    title = R.string.days,
                                    titleStyle = VirtuagymTypography.body2,
                                    trailing = {
                                        TrailingText(
                                            selected.joinToString(
                                                separator = ", "
                                            ) { DateUtils.getDayOfWeekString(it.dayIndex, DateUtils.LENGTH_SHORT) },
                                            Color(primaryColor.getColor())
                                        )
                                    },
                                    onClick = {
                                        viewModel.setBottomSheetType(HabitSettingsDetailViewModel.BottomSheetType.PREFERRED_DAYS)
                                    }
                                )
                            )
                        }
                        // Gets the goal row plus either the source row or the days row.
                        SettingsListCard(
                            settingsOptions,
                            modifier = Modifier.padding(
                                top = defaultSpacing()
                            )
                        )
                    }

                }
            }
        }
    }
}
