/*
 * Shows the user's habits as cards in a grid of up to three rows inside a content widget.
 * initViews inflates the layout, checks that the required child views exist, builds the binding by
 * hand, sets the title and then registers the widget as the presenter's view, so presenter must
 * already be injected when it runs. The presenter drives the widget through its View interface.
 * loadHabits forwards to the presenter, which answers with showHabits. showHabits rebuilds every
 * row and wires each card to a HabitCardClickListener. isHabitsEnabled reports the club's habits
 * feature flag.
 */
package velrato.android.features.habits.presentation.widget.habitplanoverview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.smallCaps
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.features.habits.databinding.WidgetHabitPlanOverviewBinding
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitcard.HabitCardWidget
import velrato.android.features.habits.presentation.widget.habitplanoverview.presenter.HabitPlanOverviewWidgetPresenter
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject
import kotlin.math.ceil

class HabitPlanOverviewWidget(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), HabitPlanOverviewWidgetPresenter.View {

    @Inject lateinit var presenter: HabitPlanOverviewWidgetPresenter
    @Inject lateinit var clubFeatures: ClubFeatures
    private lateinit var binding: WidgetHabitPlanOverviewBinding

    override fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_habit_plan_overview, null, false)

        // Fails like view binding does when a required child view is missing
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each row is looked up by ID and a null result throws, so a layout missing any of the
        // three rows fails here instead of later in showHabits.
        val row1: LinearLayout = ViewBindings.findChildViewById(view, R.id.habit_card_grid_row_1)
            ?: throw missingView(R.id.habit_card_grid_row_1)
        val row2: LinearLayout = ViewBindings.findChildViewById(view, R.id.habit_card_grid_row_2)
            ?: throw missingView(R.id.habit_card_grid_row_2)
        val row3: LinearLayout = ViewBindings.findChildViewById(view, R.id.habit_card_grid_row_3)
            ?: throw missingView(R.id.habit_card_grid_row_3)

        // The description view is only checked for presence: the result is discarded because the
        // binding constructor takes just the root and the three rows.
        ViewBindings.findChildViewById<TextView>(view, R.id.habit_plan_overview_description)
            ?: throw missingView(R.id.habit_plan_overview_description)
        // The cast throws if the layout's root is not a ConstraintLayout.
        binding = WidgetHabitPlanOverviewBinding(view as ConstraintLayout, row1, row2, row3)
        setContentView(binding.root)

        makeContentWidth()
        setTitle(resources.getString(R.string.goals).smallCaps())
        enableCropBottom()

        // Registered last so that any presenter callback finds the binding already built.
        presenter.view = this
    }

    override fun inject() {
        (CommonInjector.componentProvider().getComponent(HabitViewComponent::class, this) as HabitViewComponent)
            .injectHabitPlanOverviewWidget(this)
    }

    override fun loadHabits() {
        presenter.loadHabits()
    }

    override fun showHabits(habits: List<Habit>) {
        // Keys 1 to 3 match the row number computed for each card below.
        val rows = mapOf(1 to binding.habitCardGridRow1, 2 to binding.habitCardGridRow2, 3 to binding.habitCardGridRow3)
        // Clearing first keeps repeated calls from stacking new cards onto old ones.
        rows.values.forEach { row -> row.removeAllViews() }

        // Sorting by a Boolean in descending order puts open-ended habits (true) first, and the
        // stable sort keeps the incoming order within each group.
        habits.sortedByDescending { it.isOpenEnded }
            .forEachIndexed { index, habit ->
                val view = HabitCardWidget(context)
                view.listener = HabitCardClickListener(this)
                view.setData(habit)
                // A width of 0 with weight 1 makes the cards in a row share its width equally.
                view.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)

                // Three cards per row: indexes 0 to 2 give ceil(1/3) to ceil(3/3), which is 1;
                // index 3 gives ceil(4/3), which is 2; index 8 gives 3; index 9 gives ceil(10/3),
                // which is 4.
                val row = rows[ceil((index + 1.0) / 3).toInt()]

                // Key 4 and above have no row, so habits after the ninth are silently not shown.
                row?.addView(view)
            }
    }

    override fun isHabitsEnabled(): Boolean = clubFeatures.habits()
}
