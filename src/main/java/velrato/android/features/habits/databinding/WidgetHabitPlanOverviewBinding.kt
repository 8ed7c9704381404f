package velrato.android.features.habits.databinding

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

/** Binds widget_habit_plan_overview; HabitPlanOverviewWidget looks its views up itself. */
class WidgetHabitPlanOverviewBinding(
    val root: ConstraintLayout,
    val habitCardGridRow1: LinearLayout,
    val habitCardGridRow2: LinearLayout,
    val habitCardGridRow3: LinearLayout,
)
