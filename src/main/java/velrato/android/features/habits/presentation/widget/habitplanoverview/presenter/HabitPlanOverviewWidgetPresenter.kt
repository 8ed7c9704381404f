/*
 * Gets the habits for the plan overview widget's view. view is lateinit and must be assigned
 * before loadHabits, or the first access throws. When the view reports the feature as off, only
 * the disabled state is shown and nothing is loaded. Otherwise the week containing the current
 * time is loaded in presenterScope and passed to showHabits.
 */
package velrato.android.features.habits.presentation.widget.habitplanoverview.presenter

import kotlinx.coroutines.launch
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.features.habits.domain.HabitInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import javax.inject.Inject

/** Loads the user's habits of this week, ended ones included, for the plan overview's cards. */
class HabitPlanOverviewWidgetPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var navigator: IHabitsNavigator
    @Inject lateinit var habitInteractor: HabitInteractor

    lateinit var view: View

    fun loadHabits() {
        // The feature check runs first and ends the call without starting a coroutine.
        if (!view.isHabitsEnabled()) {
            view.showFeatureDisabled()
            return
        }
        // presenterScope runs the load, and showHabits receives the result.
        presenterScope.launch {
            view.showHabits(habitInteractor.getHabitsForWeek(Timestamp.now()))
        }
    }

    interface View {
        fun loadHabits()
        fun showHabits(habits: List<Habit>)
        fun isHabitsEnabled(): Boolean
        fun showFeatureDisabled()
    }
}
