/*
 * Shows found groups as plain text rows. Each holder receives the bus injected into the adapter
 * and sets its click listener once, when created. bind then only swaps the item and text, so
 * holders can be reused across rows.
 */
package velrato.android.virtuagym.presentation.screen.socialsearch._page.group.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import javax.inject.Inject

/** The found groups, one name a row; a click goes to [SearchGroupsBus]. */
class SearchGroupsItemAdapter @Inject constructor(private val searchGroupsBus: SearchGroupsBus) : RecyclerView.Adapter<SearchGroupsItemAdapter.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so a notify call has to follow.
     */
    var items: List<Item> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context), searchGroupsBus)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    class ViewHolder(private val view: TextView, val searchGroupsBus: SearchGroupsBus) : RecyclerView.ViewHolder(view) {

        /**
         * Reading item before the first bind throws UninitializedPropertyAccessException.
         */
        lateinit var item: Item

        init {
            // Set once per holder rather than per bind, using a ClickListenerDispatcher with this
            // holder and 4.
            view.setOnClickListener(ClickListenerDispatcher(this, 4))
        }

        fun bind(item: Item) {
            this.item = item
            view.text = item.name
        }
    }

    class Item(val id: Long, val name: String)
}
