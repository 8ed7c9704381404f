package velrato.android.virtuagym.presentation.screen.search.view

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher

/** One search result; a click hands it to the listener, when there is one. */
class ExploreSearchResultItemViewHolder(private val view: TextView) : RecyclerView.ViewHolder(view) {

    var listener: ExploreSearchListener? = null

    lateinit var item: Item

    init {
        view.setOnClickListener(ClickListenerDispatcher(this, 3))
    }

    fun bind(item: Item) {
        this.item = item
        view.text = item.name
    }

    class Item(val id: Long, val name: String)
}
