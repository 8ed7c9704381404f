package velrato.android.common.presentation.selection

/** An item that the user can select in a list. */
interface Selectable {
    fun isSelected(): Boolean

    fun setSelected(selected: Boolean)
}
