/*
 * A row view that inflates widget_habit_week_view and injects its navigator in init, so the
 * navigator is ready before any setData call or click. setData tints the progress ring and the
 * icon with the type's colour. It also sets the week's progress, the title and the subtitle. A
 * click opens that habit's detail.
 */
package velrato.android.features.habits.presentation.widget.habitweek.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.common.presentation.widget.progress.CircularProgressView
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWeekWidgetItem
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** A habit's row in the habits overview: its week's progress ring, title and subtitle. A tap opens its detail. */
class HabitWeekWidgetView(context: Context) : FrameLayout(context) {

    @Inject lateinit var navigator: IHabitsNavigator

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_habit_week_view, this, true)
        (CommonInjector.componentProvider().getComponent(HabitViewComponent::class, this) as HabitViewComponent)
            .injectHabitWeekWidgetView(this)
    }

    fun setData(item: HabitWeekWidgetItem) {
        val habitType = item.habitWeek.habit.habitType
        // The colour is resolved once and shared by the ring and the icon, so the two always
        // match.
        val color = ContextCompat.getColor(context, habitType.colorResId)
        ViewCompat.requireViewById<CircularProgressView>(this, R.id.habit_week_progress).apply {
            setColor(color)
            // The week's progress value is passed to the ring unchanged.
            setProgress(item.habitWeek.progress)
        }
        ViewCompat.requireViewById<ImageView>(this, R.id.habit_week_icon).apply {
            setImageResource(habitType.iconResId)
            setColorFilter(color)
        }
        ViewCompat.requireViewById<TextView>(this, R.id.habit_week_title).text = item.title
        ViewCompat.requireViewById<TextView>(this, R.id.habit_week_subtitle).text = item.subtitle
        // Each call replaces the listener, so the row opens the habit from its latest setData.
        setOnClickListener { navigator.openHabitDetail(item.habitWeek.habit) }
    }
}
