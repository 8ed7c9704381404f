/*
 * Shows one user's name in a text row. The click listener is set once, on creation, and bind swaps
 * in the item and text, so a reused holder keeps its listener.
 */
package velrato.android.virtuagym.presentation.screen.userlist.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus

/** One user of a user list; a click goes to [UserListBus]. */
class UserListItemViewHolder(private val view: TextView, val userListBus: UserListBus) : RecyclerView.ViewHolder(view) {

    /**
     * Reading item before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var item: Item

    init {
        // Built with this holder and 7.
        view.setOnClickListener(ClickListenerDispatcher(this, 7))
    }

    fun bind(item: Item) {
        this.item = item
        view.text = item.name
    }

    class Item(val userId: Long, val name: String)
}
