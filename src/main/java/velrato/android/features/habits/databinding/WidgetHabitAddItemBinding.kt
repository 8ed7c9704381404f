/*
 * Inflates the add-habit item and finds its stroke view and background progress ring.
 */
package velrato.android.features.habits.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import velrato.android.common.presentation.widget.progress.CircularProgressView
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binds widget_habit_add_item. */
class WidgetHabitAddItemBinding(val root: FrameLayout) {
    val strokeView: View = root.requireChild(R.id.stroke_view)
    val habitProgressBg: CircularProgressView = root.requireChild(R.id.habit_progress_bg)

    companion object {
        // With attachToParent true, LayoutInflater returns parent rather than the inflated view,
        // so the binding's root is then the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            WidgetHabitAddItemBinding(inflater.inflate(R.layout.widget_habit_add_item, parent, attachToParent) as FrameLayout)
    }
}
