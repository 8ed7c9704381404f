package velrato.android.features.habits.presentation.screen.settings.overview.model

import android.content.Context
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.screen.settings.detail.model.HabitSettingsDetailInteractor
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject
import kotlin.math.roundToInt

class HabitSettingsInteractor @Inject constructor(
    private val context: Context,
    private val habitSettingsDetailInteractor: HabitSettingsDetailInteractor
) {
    /**
     * The habit's goal as a line: "10,000 steps daily" for a daily habit, "30 minutes on 3 days a
     * week" for a weekly one; "Not active" for a type without a running habit.
     */
    fun subtitleFor(type: HabitType, habit: Habit?): String {
        if (habit == null || !habit.isOpenEnded) {
            return context.getString(R.string.habit_not_active)
        }
        val unitsResId = habitSettingsDetailInteractor.createDetailItem(habit).unitsResId
        val goal = "${habit.dailyGoalFormatted} " +
                context.resources.getQuantityString(unitsResId, habit.dailyGoal.roundToInt())
        return if (habit.isDailyHabit) {
            context.getString(R.string.habit_goal_daily, goal)
        } else {
            val days = habit.preferredDays.size
            context.resources.getQuantityString(R.plurals.habit_goal_weekly, days, goal, days)
        }
    }
}
