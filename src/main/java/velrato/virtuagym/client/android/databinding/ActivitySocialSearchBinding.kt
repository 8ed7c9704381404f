/*
 * Inflates the social search layout and looks up its SearchBar by id, failing at once if the view
 * is missing. The root must be a LinearLayout.
 */
package velrato.virtuagym.client.android.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import velrato.android.virtuagym.presentation.widget.searchbar.SearchBar
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout activity_social_search. */
class ActivitySocialSearchBinding(private val rootView: LinearLayout, val searchBar: SearchBar) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySocialSearchBinding {
            // Inflated with no parent, so the root's layout params are not resolved against any
            // container.
            val view = inflater.inflate(R.layout.activity_social_search, null, false)
            // A missing search_bar id throws NullPointerException naming the resource, which
            // surfaces a layout mismatch at inflate time.
            val searchBar: SearchBar = ViewBindings.findChildViewById(view, R.id.search_bar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_bar))
            // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
            return ActivitySocialSearchBinding(view as LinearLayout, searchBar)
        }
    }
}
