/*
 * Inflates one activity list row and keeps its FrameLayout root and the check box inside it, which
 * is what ActivityListItemViewHolder wraps.
 */
package velrato.android.ui.activity.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout item_activity_list. */
class ItemActivityListBinding(private val rootView: FrameLayout, val checkbox: BrandAwareCheckBox) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemActivityListBinding {
            // The parent is passed only for its layout parameters. Attaching is a separate step
            // that can be skipped, since RecyclerView attaches item views itself and adapters pass
            // false.
            val view = inflater.inflate(R.layout.item_activity_list, parent, false)
            // With a null parent nothing is added, even when attaching is asked for.
            if (attachToParent) parent?.addView(view)
            val checkbox: BrandAwareCheckBox = ViewBindings.findChildViewById(view, R.id.checkbox)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.checkbox))
            return ItemActivityListBinding(view as FrameLayout, checkbox)
        }
    }
}
