/*
 * Shows the diary in a vertical RecyclerView. The adapter is created along with the activity and
 * maps each view type to a delegate that creates and binds its holders. onCreate inflates the
 * binding, sets it as the content, and then attaches the layout manager and the adapter.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.databinding.ItemActivityListBinding
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.virtuagym.databinding.ActivityDiaryBinding

/** The diary: its items in one list, each an activity row (view type 0). */
class DiaryActivity : BaseActivity() {

    lateinit var binding: ActivityDiaryBinding
    val adapter = object : MultiViewTypeAdapter() {
        // The view-type-to-delegate map is filled in init, and a view type with no entry has no
        // delegate.
        override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

        init {
            delegateAdapters.put(0, object : ViewTypeDelegateAdapter {
                override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                    ActivityListItemViewHolder(ItemActivityListBinding.inflate(LayoutInflater.from(parent.context), parent, false))

                // Binding is empty, so each row keeps what it had when it was inflated.
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {}
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null parent with attachToRoot false gives an unattached root, which setContentView
        // then attaches.
        binding = ActivityDiaryBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }
}
