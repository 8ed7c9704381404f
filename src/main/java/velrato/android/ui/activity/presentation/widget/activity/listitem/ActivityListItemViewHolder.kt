package velrato.android.ui.activity.presentation.widget.activity.listitem

import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.databinding.ItemActivityListBinding

/** A row of an activity list, with its check box. */
class ActivityListItemViewHolder(val binding: ItemActivityListBinding) : RecyclerView.ViewHolder(binding.root)
