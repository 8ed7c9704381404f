/*
 * The home widget that shows this week's habits, built on ContentBaseWidget. inject and initViews
 * set up the binding, the horizontal list and the click listeners. initViews then attaches the
 * widget as the presenter's view, which loadHabits needs. The presenter switches between the list
 * and the empty state and can reveal the promotion. A tap on a card opens that habit's detail, and
 * the add card and the dialog's OK button both open the habit settings.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.view

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import habits.week.click.HabitsWeekOverviewClickListener
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.visible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.features.habits.databinding.WidgetHabitsWeekOverviewBinding
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitsweekoverview.presenter.HabitsWeekOverviewWidgetPresenter
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/**
 * The home card of this week's habits: a card per enabled habit, or the empty state with the
 * promotion. Its header opens the habits overview.
 */
class HabitsWeekOverviewWidget(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs),
    HabitsWeekOverviewWidgetPresenter.View, HabitWeekWidgetAdapter.Listener, OkDialog.OkClickedListener {

    @Inject lateinit var presenter: HabitsWeekOverviewWidgetPresenter
    lateinit var binding: WidgetHabitsWeekOverviewBinding
    private lateinit var adapter: HabitWeekWidgetAdapter

    override fun inject() {
        (CommonInjector.componentProvider().getComponent(HabitViewComponent::class, this) as HabitViewComponent)
            .injectHabitsWeekOverviewWidget(this)
    }

    override fun initViews() {
        // The binding is inflated without a parent and then handed to the base widget as its
        // content.
        binding = WidgetHabitsWeekOverviewBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        setTitle(resources.getString(R.string.habits_week_title))
        // Both the header and the promotion use the same listener class and differ only in the
        // number passed.
        header.setOnClickListener(HabitsWeekOverviewClickListener(this, 0))
        binding.promotionContainer.setOnClickListener(HabitsWeekOverviewClickListener(this, 1))
        adapter = HabitWeekWidgetAdapter(context, this, false)
        // The list scrolls horizontally, with one card after another.
        binding.habitsWeekList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.habitsWeekList.adapter = adapter
        // The view is attached last, so loadHabits has to come after initViews.
        presenter.view = this
    }

    fun loadHabits() {
        presenter.loadHabits()
    }

    override fun showHabits(items: List<ListItem>) {
        binding.habitsWeekEmpty.gone()
        binding.habitsWeekList.visible()
        // The adapter receives the new item list as a whole.
        adapter.items = items
    }

    override fun showEmptyState() {
        binding.habitsWeekList.gone()
        binding.habitsWeekEmpty.visible()
        // showContent is called here, after the list is hidden and the empty message shown.
        showContent()
    }

    override fun showEmptyPromotion() {
        binding.promotionContainer.visible()
    }

    override fun onHabitWeekClicked(habitWeek: HabitWeek) {
        // Opens the detail of the habit behind the tapped card.
        presenter.navigator.openHabitDetail(habitWeek.habit)
    }

    override fun onAddHabitClicked() {
        presenter.navigator.openHabitSettings()
    }

    /** The habit introduction, shown once the promotion is gone, leads on to adding a habit. */
    override fun onOkClicked(dialog: Dialog?) {
        presenter.navigator.openHabitSettings()
    }
}
