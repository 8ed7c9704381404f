/*
 * Binds one habit card of the week widget when the binding is built. It finds two progress ring
 * views, the habit icon, a completed badge and four text views for name, goal, type and streak.
 */
package velrato.android.features.habits.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.common.presentation.widget.progress.CircularProgressView
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binds widget_habit_week_progress, one habit card of the week widget. */
class WidgetHabitWeekProgressBinding(val root: LinearLayout) {
    /**
     * The two progress views are looked up separately, and both must exist in the layout or
     * construction throws.
     */
    val habitProgressBg: CircularProgressView = root.requireChild(R.id.habit_progress_bg)
    val habitProgress: CircularProgressView = root.requireChild(R.id.habit_progress)
    val habitIcon: ImageView = root.requireChild(R.id.habit_icon)
    val completedBadge: ImageView = root.requireChild(R.id.completed_badge)
    val habitName: TextView = root.requireChild(R.id.habit_name)
    val committedHabitGoal: TextView = root.requireChild(R.id.committed_habit_goal)
    val textHabitType: TextView = root.requireChild(R.id.text_habit_type)
    val textHabitStreak: TextView = root.requireChild(R.id.text_habit_streak)

    companion object {
        // With attachToParent true, inflate returns parent, so the cast and lookups then run
        // against the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            WidgetHabitWeekProgressBinding(inflater.inflate(R.layout.widget_habit_week_progress, parent, attachToParent) as LinearLayout)
    }
}
