/*
 * Binds the habits week overview: a promotion container, an empty-state text and the habit list,
 * all found at construction.
 */
package velrato.android.features.habits.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binds widget_habits_week_overview. */
class WidgetHabitsWeekOverviewBinding(val root: LinearLayout) {
    val promotionContainer: LinearLayout = root.requireChild(R.id.promotion_container)
    val habitsWeekEmpty: TextView = root.requireChild(R.id.habits_week_empty)
    val habitsWeekList: RecyclerView = root.requireChild(R.id.habits_week_list)

    companion object {
        // Inflated without a parent; the root must be a LinearLayout or the cast throws.
        fun inflate(inflater: LayoutInflater) =
            WidgetHabitsWeekOverviewBinding(inflater.inflate(R.layout.widget_habits_week_overview, null, false) as LinearLayout)
    }
}
