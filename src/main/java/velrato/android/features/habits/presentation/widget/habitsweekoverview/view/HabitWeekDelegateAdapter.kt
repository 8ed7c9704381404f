/*
 * Binds a HabitWithStreak into a habit card showing the week's progress, goal, kind, streak and
 * completion. onCreateViewHolder inflates and sizes the card, and onBindViewHolder fills it from
 * the item's habitWeek and streak. Completion is judged by today's day entry for daily habits and
 * by the week's flag otherwise, and a completed card animates its badge in. ViewHolder.formatGoal
 * turns the daily goal into a localized string by habit type. A tap sends the item's HabitWeek to
 * the listener.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.Language
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.features.habits.databinding.WidgetHabitWeekProgressBinding
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.widget.habitweek.model.HabitWithStreak
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.text.NumberFormat
import kotlin.LazyThreadSafetyMode

class HabitWeekDelegateAdapter(val context: Context,
                               val listener: HabitWeekWidgetAdapter.Listener,
                               val fullWidth: Boolean) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding by lazy(LazyThreadSafetyMode.NONE) {
            WidgetHabitWeekProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        if (!fullWidth) {
            // Same sizing as the add card. For example, a 1000 px parent gives 275 px cards.
            binding.root.layoutParams.width = (parent.measuredWidth.toFloat() * 0.275).toInt()
        }

        return ViewHolder(binding, listener, context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        with (holder as ViewHolder) {
            // Smart-casts the item, so binding any other ListItem type throws ClassCastException.
            item as HabitWithStreak
            val habit = item.habitWeek.habit
            // A daily habit counts as completed only if the day whose timestamp is today is
            // completed. If no day matches today, it falls back to false.
            val completed = if (habit.isDailyHabit) {
                item.habitWeek.days.find { it.timestamp.isToday() }?.isCompleted() ?: false
            } else {
                item.habitWeek.isCompleted
            }

            if (completed) {
                binding.completedBadge.apply {
                    setImageResource(habit.habitType.completedIconResId)
                    // Scale is reset to zero before animating so every bind replays the pop-in.
                    // The pop-in waits 400 ms, runs for 600 ms and briefly overshoots full size.
                    scaleX = 0f
                    scaleY = 0f
                    animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setStartDelay(400)
                        .setDuration(600)
                        .setInterpolator(OvershootInterpolator())
                        .start()
                }
            } else {
                // A recycled card may still show the badge of a completed habit.
                binding.completedBadge.setImageDrawable(null)
            }

            // Visibility is set on every bind so a reused holder always shows the progress views
            // and icon.
            binding.habitProgressBg.setVisible()
            binding.habitProgress.setVisible()
            binding.habitIcon.apply {
                setVisible()

                setImageResource(habit.habitType.iconResId)
                setColorFilter(ContextCompat.getColor(this@with.context, habit.habitType.colorResId))
            }

            binding.habitProgressBg.setProgress(100f)
            binding.habitProgressBg.setColor(ContextCompat.getColor(context, R.color.off_white))
            // The foreground progress comes from the week's progress, drawn over the full
            // off-white track in the habit type's colour.
            binding.habitProgress.setProgress(item.habitWeek.progress)
            binding.habitProgress.setColor(ContextCompat.getColor(context, habit.habitType.colorResId))

            binding.habitName.setText(habit.habitType.nameResId)

            // Reaching 100 or more shows the completed text for either kind. For example, a weekly
            // cardio habit with 3 preferred days and a 30-minute goal shows "3 x " followed by the
            // plural string for 30.
            binding.committedHabitGoal.text = when {
                item.habitWeek.progress >= 100f -> context.resources.getString(R.string.completed)
                habit.isDailyHabit -> formatGoal(habit)
                else -> "${habit.preferredDays.size} x ${formatGoal(habit)}"
            }

            binding.textHabitType.text = if (habit.isDailyHabit)
                context.resources.getString(R.string.daily)
            else
                context.resources.getString(R.string.weekly)

            val streakCount = item.streak
            // The streak label appears only for positive counts. Zero or a negative count hides
            // it.
            if (streakCount > 0) {
                binding.textHabitStreak
                    .apply { text = "\uD83D\uDD25 $streakCount" }
                    .setVisible()
            } else {
                binding.textHabitStreak.gone()
            }

            // The listener receives the HabitWeek, not the streak wrapper.
            binding.root.setOnClickListener { listener.onHabitWeekClicked(item.habitWeek) }
        }
    }

    class ViewHolder(val binding: WidgetHabitWeekProgressBinding,
                     val listener: HabitWeekWidgetAdapter.Listener,
                     val context: Context) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The when has no else branch, so a new HabitType needs a branch here. Steps use locale
         * digit grouping, e.g. 10000 may become "10,000". Cardio and strength truncate dailyGoal
         * to Int for both the plural choice and the shown number.
         */
        fun formatGoal(habit: Habit): String {
            return when (habit.habitType) {
                HabitType.STEPS -> NumberFormat.getNumberInstance(Language.getLocale()).format(habit.dailyGoal.toLong())
                HabitType.CARDIO ->
                    context.resources.getQuantityString(
                        R.plurals.duration_minutes_short,
                        habit.dailyGoal.toInt(), habit.dailyGoal.toInt()
                    )
                HabitType.STRENGTH ->
                    context.resources.getQuantityString(
                        R.plurals.sets,
                        habit.dailyGoal.toInt(), habit.dailyGoal.toInt()
                    )
            }
        }
    }
}
