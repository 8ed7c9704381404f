/*
 * Draws the "add habit" card at the end of the habits week widget's list. onCreateViewHolder
 * inflates the card and, unless fullWidth is set, narrows it to a fraction of the parent's
 * measured width. onBindViewHolder never reads the bound item: each bind sets the same click
 * handler, full off-white background progress and dashed outline. A tap on the card goes to the
 * listener's onAddHabitClicked.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.features.habits.databinding.WidgetHabitAddItemBinding
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlin.LazyThreadSafetyMode

class HabitWeekAddItemDelegateAdapter(val context: Context,
                                      val listener: HabitWeekWidgetAdapter.Listener,
                                      val fullWidth: Boolean) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding by lazy(LazyThreadSafetyMode.NONE) {
            WidgetHabitAddItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        if (!fullWidth) {
            // Uses the same 0.275 factor as the habit card so both card types line up. For
            // example, a parent measured at 1000 px gives 275 px, with the fraction truncated.
            // About 3.6 cards fit across.
            binding.root.layoutParams.width = (parent.measuredWidth.toFloat() * 0.275).toInt()
        }

        return ViewHolder(binding, listener, context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        with (holder as ViewHolder) {
            // The click is bound on every bind rather than at creation, so a reused holder always
            // calls the adapter's current listener.
            binding.root.setOnClickListener {
                listener.onAddHabitClicked()
            }

            binding.habitProgressBg.apply {
                // Uses the same track values (100, off-white) that the habit card gives its
                // background, so the empty card matches the progress cards.
                setProgress(100f)
                setColor(ContextCompat.getColor(this@with.context, R.color.off_white))
            }

            // The dash pattern comes from stroke width, colour, dash width and dash gap
            // dimensions. The stroke width is truncated to whole pixels, and the corners use the
            // shared item radius.
            val dashedStrokeDrawable = GradientDrawable().apply {
                setStroke(
                    itemView.resources.getDimension(R.dimen.empty_state_stroke_width).toInt(),
                    itemView.resources.getColor(R.color.off_white),
                    itemView.resources.getDimension(R.dimen.empty_state_dash_width),
                    itemView.resources.getDimension(R.dimen.empty_state_dash_gap)
                )
                cornerRadius = itemView.resources.getDimension(R.dimen.items_corner_radius)
            }

            binding.strokeView.background = dashedStrokeDrawable
        }
    }

    /**
     * Holds the binding plus the listener and context passed in at creation.
     */
    class ViewHolder(val binding: WidgetHabitAddItemBinding,
                     val listener: HabitWeekWidgetAdapter.Listener,
                     val context: Context) : RecyclerView.ViewHolder(binding.root)
}
