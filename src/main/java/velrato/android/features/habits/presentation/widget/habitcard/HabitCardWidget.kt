/*
 * A card view that inflates widget_habit_card into itself. setData fills in the habit type's icon
 * tinted with the type's colour, the type's name and the formatted daily goal. A click passes the
 * habit to the listener, if one is set.
 */
package velrato.android.features.habits.presentation.widget.habitcard

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.virtuagym.pro.invictussportcenter.R

/** A habit's card: its icon in the habit's colour, its name and its daily goal. */
class HabitCardWidget(context: Context) : FrameLayout(context) {

    /**
     * While this is null, clicks do nothing. The click lambda reads the field at click time, so
     * the listener can be set before or after setData.
     */
    var listener: OnHabitClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_habit_card, this, true)
    }

    fun setData(habit: Habit) {
        ViewCompat.requireViewById<ImageView>(this, R.id.habit_card_icon).apply {
            setImageResource(habit.habitType.iconResId)
            // The colour resource is resolved to an ARGB value and used as the icon's tint.
            setColorFilter(ContextCompat.getColor(context, habit.habitType.colorResId))
        }
        ViewCompat.requireViewById<TextView>(this, R.id.habit_card_name).setText(habit.habitType.nameResId)
        ViewCompat.requireViewById<TextView>(this, R.id.habit_card_goal).text = habit.dailyGoalFormatted
        // Each call replaces the click listener, so a reused card reports the habit from its
        // latest setData.
        setOnClickListener { listener?.onHabitClick(habit) }
    }

    interface OnHabitClickListener {
        fun onHabitClick(habit: Habit)
    }
}
