package velrato.android.ui.activity.presentation.widget.activity.listitem.linked

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem

/** A row of linked activities that the user can select; its item is Selectable. */
class CanSelectLinkedActivitiesItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var item: ListItem
}
