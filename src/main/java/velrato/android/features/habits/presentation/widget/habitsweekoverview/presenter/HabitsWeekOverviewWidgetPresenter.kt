/*
 * Loads the habits enabled for the current week, pairs each one with its current streak, and
 * pushes them to a View only when something shown has changed. loadHabits checks the club's habits
 * flag first. When the flag is on, it shows loading and does the work in presenterScope; when it
 * is off, it reports the feature as disabled. previousItems keeps the list from the last load.
 * Each load compares progress, streak, type name, daily goal and preferred days against that list,
 * habit by habit, to decide whether to redraw. view must be assigned before loadHabits is called.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.home.PromotionInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.features.habits.presentation.widget.habitsweekoverview.model.CompactHabitAddItem
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWithStreak
import kotlinx.coroutines.launch
import javax.inject.Inject

class HabitsWeekOverviewWidgetPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var navigator: IHabitsNavigator
    @Inject lateinit var promotionInteractor: PromotionInteractor
    @Inject lateinit var habitWeekInteractor: HabitWeekInteractor
    @Inject lateinit var habitStreakInteractor: HabitStreakInteractor
    @Inject lateinit var habitsNavigator: NavigatorHabits
    @Inject lateinit var clubFeatures: ClubFeatures

    lateinit var view: View

    /**
     * Starts empty, so the first load that finds habits always differs from it and is shown.
     */
    private var previousItems = arrayListOf<ListItem>()

    fun loadHabits() {
        if (clubFeatures.habits()) {
            // Loading is shown on every load, before the comparison decides whether anything else
            // is sent to the view.
            view.showLoading()

            presenterScope.launch {
                // The week is taken from the current time at the moment the coroutine runs.
                val today = Timestamp.Factory.now()
                val habitsWithStreak = habitWeekInteractor
                    .getEnabledHabitsForWeek(today)
                    .map { habitWeek ->
                        val userData = habitStreakInteractor.loadHabitUserData(habitWeek.habitType)
                        // A habit with no user data or no streak data counts as a streak of 0.
                        val streak = userData?.streakDataJsonModel?.currentStreak ?: 0
                        HabitWithStreak(habitWeek, streak)
                    }

                val items = arrayListOf<ListItem>().apply {
                    addAll(habitsWithStreak)
                    // Add button to create new habits if fewer than 3 habits are present
                    if (isNotEmpty() && size < 3) {
                        add(CompactHabitAddItem())
                    }
                }

                val oldProgressPercentages = previousItems
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.completionPercentage }
                val newProgressPercentages = items
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.completionPercentage }
                // List equality is element by element and depends on order, so the same habits in
                // a new order, or one habit more or fewer, count as a change.
                val progressHasChanged = oldProgressPercentages != newProgressPercentages

                val oldStreaks = previousItems.filterIsInstance<HabitWithStreak>().map { it.streak }
                val newStreaks = items.filterIsInstance<HabitWithStreak>().map { it.streak }
                val streakHasChanged = oldStreaks != newStreaks

                val oldTypes = previousItems
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.habitType.name }
                val newTypes = items
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.habitType.name }
                // Types are compared by name only.
                val typeHasChanged = oldTypes != newTypes

                val oldDailyGoals = previousItems
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.habit.dailyGoal }
                val newDailyGoals = items
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.habit.dailyGoal }
                val dailyGoalHasChanged = oldDailyGoals != newDailyGoals

                val oldPreferredDays = previousItems
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.habit.preferredDays }
                val newPreferredDays = items
                    .filterIsInstance<HabitWithStreak>()
                    .map { it.habitWeek.habit.preferredDays }
                val preferredDaysHaveChanged = oldPreferredDays != newPreferredDays

                // Stored before the decision below, so the next load compares against this result
                // even if nothing was redrawn.
                previousItems = items

                // Only the habit fields above are compared; the add item is ignored. A list
                // without habits always shows the empty state, the first load's included.
                if (items.isEmpty() ||
                    progressHasChanged ||
                    streakHasChanged ||
                    typeHasChanged ||
                    dailyGoalHasChanged ||
                    preferredDaysHaveChanged
                ) {
                    if (items.isNotEmpty()) {
                        // previousItems now refers to the same list as items.
                        view.showHabits(previousItems)
                        view.showContent()
                    } else {
                        // The promotion is shown while this global preference is unset or false;
                        // nothing in this method sets it.
                        val showPromotion = !VelratoAppBase.prefs.getBoolean("profile.empty_habit_promotion_shown", false)

                        if (showPromotion) {
                            view.showEmptyState()
                            view.showEmptyPromotion()
                        } else {
                            view.showEmptyState()
                        }
                    }
                }
            }
        } else {
            // No loading state is shown first, and no data is loaded when the feature is off.
            view.showFeatureDisabled()
        }
    }

    interface View {
        fun showLoading()
        fun showFeatureDisabled()
        fun showHabits(items: List<ListItem>)
        fun showEmptyState()
        fun showEmptyPromotion()
        fun showContent()
    }
}
