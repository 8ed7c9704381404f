package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher

/** One item of a training's summary; a click hands it to the listener, when there is one. */
class TrainingSummaryListItemView(context: Context) : AppCompatTextView(context) {

    var listener: Listener? = null

    lateinit var item: Item

    init {
        setOnClickListener(ClickListenerDispatcher(this, 6))
    }

    fun bind(item: Item) {
        this.item = item
        text = item.name
    }

    class Item(val id: Long, val name: String)

    interface Listener {
        fun onItemClicked(item: Item)
    }

    companion object {
        fun onItemClicked(view: TrainingSummaryListItemView) {
            view.listener?.onItemClicked(view.item)
        }
    }
}
