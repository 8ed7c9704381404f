/*
 * Shows the habits of one selected day as a passive view that the presenter drives. onCreate
 * injects the activity, sets the layout, and wires the previous and next buttons to shiftDay with
 * -1 and +1. It then attaches itself as the presenter's view and asks for the date and the habits.
 * The presenter calls back into the show and hide methods to toggle the loader, the content, the
 * empty state and the next-day button. It also pushes the date texts and the habit rows.
 */
package velrato.android.features.habits.presentation.screen.history.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.visible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.screen.history.presenter.HabitsOverviewPresenter
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.text.SimpleDateFormat
import javax.inject.Inject

/** The habits of one day, stepped back and forth a day at a time. */
class HabitsOverviewActivity : BaseActivity(), HabitsOverviewPresenter.View {

    @Inject lateinit var presenter: HabitsOverviewPresenter

    /**
     * This lookup runs on first use, which has to come after setContentView. NONE skips lazy's
     * locking.
     */
    private val habitsContainer by lazy(LazyThreadSafetyMode.NONE) { viewOf<LinearLayout>(R.id.habits_container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (CommonInjector.componentProvider().getComponent(HabitActivityComponent::class, this) as HabitActivityComponent)
            .injectHabitsOverviewActivity(this)
        // Injection has to come first, because the lateinit presenter is used below. The layout
        // has to be set before any viewOf lookup.
        setContentView(R.layout.activity_habits_overview)
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        viewOf<View>(R.id.previous_day_button).setOnClickListener { presenter.shiftDay(-1) }
        viewOf<View>(R.id.next_day_button).setOnClickListener { presenter.shiftDay(1) }

        // The view is set before the two calls because the presenter answers them by calling back
        // into it.
        presenter.view = this
        presenter.refreshDate()
        presenter.loadHabits()
    }

    /**
     * Each call looks the id up again, and it throws IllegalArgumentException when the layout has
     * no such view.
     */
    private fun <T : View> viewOf(id: Int): T = ActivityCompat.requireViewById(this, id)

    override fun showLoader() = viewOf<View>(R.id.loader).visible()

    override fun hideLoader() = viewOf<View>(R.id.loader).gone()

    override fun showDateTitle(dateToShow: Timestamp) {
        // Today's date shows the localized word for today. Any other date shows its full weekday
        // name in the app's locale, for example "Monday" with an English locale.
        viewOf<TextView>(R.id.date_title).text = if (dateToShow.isToday()) {
            getString(R.string.today)
        } else {
            SimpleDateFormat("EEEE", Language.getLocale()).format(dateToShow.date)
        }
    }

    override fun showSelectedDate(selectedDay: Timestamp) {
        // The pattern prints the day without a leading zero, then the full month name, then the
        // four-digit year.
        viewOf<TextView>(R.id.selected_date).text =
            SimpleDateFormat("d MMMM yyyy", Language.getLocale()).format(selectedDay.date)
    }

    /**
     * The day header and the date title are the same text view.
     */
    override fun showDayHeader(day: Timestamp) = showDateTitle(day)

    override fun showHabitWeeks(habitWeeks: List<HabitWeekWidgetItem>) {
        // Every call first removes all existing rows, so repeated calls rebuild the list instead
        // of appending to it.
        habitsContainer.removeAllViews()
        habitWeeks.forEach { item -> habitsContainer.addView(HabitWeekWidgetView(this).apply { setData(item) }) }
    }

    override fun showContent() = viewOf<View>(R.id.content).visible()

    override fun hideContent() = viewOf<View>(R.id.content).gone()

    override fun showEmptyState() = viewOf<View>(R.id.empty_state).visible()

    override fun hideEmptyState() = viewOf<View>(R.id.empty_state).gone()

    override fun showNextDayButton() = viewOf<View>(R.id.next_day_button).visible()

    override fun hideNextDayButton() = viewOf<View>(R.id.next_day_button).gone()
}
