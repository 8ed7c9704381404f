package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import android.widget.CompoundButton
import velrato.android.common.presentation.selection.Selectable
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectLinkedActivitiesItemViewHolder

/**
 * Stores the user's check on the holder's item. [type] is the id its caller gives the listener.
 */
class LinkedCheckedChangeListener(
    val holder: CanSelectLinkedActivitiesItemViewHolder,
    val type: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (holder.item as Selectable).setSelected(isChecked)
    }
}
