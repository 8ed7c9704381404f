/*
 * Works out from a list of habit weeks which habits count as done today. If there are any, it
 * shows one bottom sheet listing them by type, unless a sheet with the same tag is already
 * present.
 */
package velrato.android.features.habits.domain

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetFragment
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetState
import javax.inject.Inject

/** Shows the habit completed sheet for the habits whose goal was reached today. */
class HabitCompletedBottomSheetInteractor @Inject constructor(private val activity: Activity) {

    fun showIfCompleted(habitWeeks: List<HabitWeek>) {
        val completedToday = habitWeeks.filter { habitWeek ->
            val today = habitWeek.days.firstOrNull { it.timestamp.isToday() }
            // A habit counts when today is among its days and is done, and it is either daily or
            // its whole week is done; a weekly habit done today but short for the week is left
            // out.
            today != null && today.isCompleted() && (habitWeek.habit.isDailyHabit || habitWeek.isCompleted)
        }
        // The cast throws if the injected activity is not a FragmentActivity.
        val fragmentManager = (activity as FragmentActivity).supportFragmentManager
        // The tag check keeps a second sheet from stacking on one already added.
        if (completedToday.isEmpty() || fragmentManager.findFragmentByTag(TAG) != null) return

        HabitCompletedBottomSheetFragment().apply {
            habitCompletedBottomSheetStateList = completedToday.map { HabitCompletedBottomSheetState(it.habit.habitType) }
        }.show(fragmentManager, TAG)
    }

    private companion object {
        const val TAG = "habit_completed_sheet"
    }
}
