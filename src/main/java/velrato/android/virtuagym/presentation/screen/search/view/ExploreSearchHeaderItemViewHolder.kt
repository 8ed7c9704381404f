package velrato.android.virtuagym.presentation.screen.search.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher

/** The header of one section of the search results; a click asks for that section's type. */
class ExploreSearchHeaderItemViewHolder(private val view: TextView, val listener: ExploreSearchListener) : RecyclerView.ViewHolder(view) {

    lateinit var item: Item

    init {
        view.setOnClickListener(ClickListenerDispatcher(this, 2))
    }

    fun bind(item: Item) {
        this.item = item
        view.text = item.title
    }

    class Item(val type: String, val title: String)
}
