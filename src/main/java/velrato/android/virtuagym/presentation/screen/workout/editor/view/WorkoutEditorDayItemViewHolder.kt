/*
 * Shows one workout day as a text row and keeps the bound item, so a click can be reported along
 * with that day's data. The click listener is set once, when the holder is created; bind replaces
 * the item each time RecyclerView reuses the holder.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus

/** One day of the workout in the editor; a click goes to [WorkoutEditorBus]. */
class WorkoutEditorDayItemViewHolder(private val view: TextView, val bus: WorkoutEditorBus) : RecyclerView.ViewHolder(view) {

    /**
     * Only bind sets this. Reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: Item

    init {
        // The dispatcher is given the holder itself, not the item, so the item read on a click is
        // whichever one was bound last.
        view.setOnClickListener(ClickListenerDispatcher(this, 9))
    }

    fun bind(item: Item) {
        this.item = item
        view.text = item.name
    }

    class Item(val dayNumber: Int, val name: String)
}
