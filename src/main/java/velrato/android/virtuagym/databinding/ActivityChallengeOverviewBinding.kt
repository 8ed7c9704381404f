/*
 * Inflates the challenge overview layout without a parent and keeps its LinearLayout root and its
 * search field. ChallengeOverviewActivity posts its opening filter into that field.
 */
package velrato.android.virtuagym.databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout activity_challenge_overview. */
class ActivityChallengeOverviewBinding(private val rootView: LinearLayout, val searchField: EditText) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityChallengeOverviewBinding {
            val view = inflater.inflate(R.layout.activity_challenge_overview, null, false)
            val searchField: EditText = ViewBindings.findChildViewById(view, R.id.search_field)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_field))
            // The cast comes after the lookup, so a root of any other type throws
            // ClassCastException here instead of returning a binding.
            return ActivityChallengeOverviewBinding(view as LinearLayout, searchField)
        }
    }
}
