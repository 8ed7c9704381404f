package velrato.android.common.presentation.adapter

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Hands each row to the delegate adapter registered for its item's view type. */
abstract class MultiViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract val delegateAdapters: SparseArray<ViewTypeDelegateAdapter>

    var items: List<ListItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getDelegateAdapter(position: Int): ViewTypeDelegateAdapter = delegateAdapters[getItemViewType(position)]

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateAdapters[viewType].onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getDelegateAdapter(position).onBindViewHolder(holder, items[position])
    }
}
