package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The header of a group's detail list. */
class GroupDetailHeaderItemDelegateAdapter {

    /** Shows the group's description, shortened until the footer text expands it. */
    class ViewHolder(val description: TextView) : RecyclerView.ViewHolder(description) {

        companion object {
            /** Shows the whole description and hides the footer text that offered it. */
            fun expandText(footerText: TextView, viewHolder: ViewHolder) {
                viewHolder.description.maxLines = Int.MAX_VALUE
                viewHolder.description.ellipsize = null
                footerText.visibility = View.GONE
            }
        }
    }
}
