/*
 * Builds the habits widget's list adapter from two delegates registered under view types 0 and 1.
 * Type 0 is the habit progress card and type 1 is the add card, and both share one context,
 * Listener and width mode. Listener is how either card reports taps.
 */
package velrato.android.features.habits.presentation.widget.habitsweekoverview.view

import android.content.Context
import android.util.SparseArray
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.features.habits.domain.model.habit.HabitWeek

/**
 * The adapter for the habits widget.
 */
class HabitWeekWidgetAdapter(context: Context, listener: Listener,
                             fullWidth: Boolean) : MultiViewTypeAdapter() {

    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

    init {
        delegateAdapters.put(0, HabitWeekDelegateAdapter(context, listener, fullWidth))
        delegateAdapters.put(1, HabitWeekAddItemDelegateAdapter(context, listener, fullWidth))
        setHasStableIds(false)
    }

    override fun getItemId(position: Int): Long {
        // Each item's ID is the uniqueId of the delegate that getDelegateAdapter returns for that
        // position.
        return getDelegateAdapter(position).uniqueId
    }

    companion object

    /**
     * onHabitWeekClicked comes from a habit card with its HabitWeek. onAddHabitClicked comes from
     * the add card.
     */
    interface Listener {
        fun onHabitWeekClicked(habitWeek: HabitWeek)
        fun onAddHabitClicked()
    }
}
