package velrato.android.features.habits.presentation.widget.habitsweekoverview.model

import velrato.android.common.presentation.adapter.ListItem

/** The week widget's "add habit" card (view type 1). */
class CompactHabitAddItem : ListItem {
    override val viewType = 1
}
