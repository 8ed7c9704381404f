/*
 * Implements IHabitsNavigator by starting habit screens from the injected activity, each followed
 * by the push-in-from-right transition. The two detail screens receive the Habit as an intent
 * extra and are started for a result with their own request codes. The overview and settings list
 * screens are started plainly. The activity must be injected before any method runs.
 */
package velrato.android.features.habits.presentation.navigation

import android.app.Activity
import android.content.Intent
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.presentation.screen.detail.HabitDetailActivity
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity
import javax.inject.Inject

class NavigatorHabits @Inject constructor() : IHabitsNavigator {
    /**
     * This is lateinit and is filled by field injection after construction.
     */
    @Inject
    lateinit var activity: Activity

    override fun openHabitDetail(habit: Habit) {
        val intent = Intent(activity, HabitDetailActivity::class.java).apply {
            // The receiving screen must read this exact key; the settings detail screen uses a
            // different one.
            putExtra("key_extra_habit", habit)
        }
        // Request code 34 comes back to this activity's onActivityResult, where it identifies the
        // detail screen that finished.
        activity.startActivityForResult(intent, 34)
        // This is called right after the start so that the animation applies to the transition
        // just begun.
        activity.overridePendingTransition(
            ActivityTransition.PUSH_IN_FROM_RIGHT.enterAnim,
            ActivityTransition.PUSH_IN_FROM_RIGHT.exitAnim,
        )
    }

    override fun openHabitSettingsDetail(habit: Habit) {
        val intent = Intent(activity, HabitSettingsDetailActivity::class.java).apply {
            putExtra("extra_habit", habit)
        }
        // Request code 42 tells this result apart from the detail screen's 34.
        activity.startActivityForResult(intent, 42)
        activity.overridePendingTransition(
            ActivityTransition.PUSH_IN_FROM_RIGHT.enterAnim,
            ActivityTransition.PUSH_IN_FROM_RIGHT.exitAnim,
        )
    }

    override fun openHabitsOverview() {
        activity.startActivity(Intent(activity, HabitsOverviewActivity::class.java))
        activity.overridePendingTransition(
            ActivityTransition.PUSH_IN_FROM_RIGHT.enterAnim,
            ActivityTransition.PUSH_IN_FROM_RIGHT.exitAnim,
        )
    }

    override fun openHabitSettings() {
        activity.startActivity(Intent(activity, HabitSettingsActivity::class.java))
        activity.overridePendingTransition(
            ActivityTransition.PUSH_IN_FROM_RIGHT.enterAnim,
            ActivityTransition.PUSH_IN_FROM_RIGHT.exitAnim,
        )
    }
}
