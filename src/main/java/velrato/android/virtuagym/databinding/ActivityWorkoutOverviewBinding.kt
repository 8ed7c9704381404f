/*
 * Inflates the workout overview layout without a parent and keeps its LinearLayout root and its
 * search_field EditText.
 */
package velrato.android.virtuagym.databinding

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout activity_workout_overview. */
class ActivityWorkoutOverviewBinding(private val rootView: LinearLayout, val searchField: EditText) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityWorkoutOverviewBinding {
            // With a null parent, the root's own layout_ attributes are dropped, because there is
            // no parent to build layout parameters from.
            val view = inflater.inflate(R.layout.activity_workout_overview, null, false)
            val searchField: EditText = ViewBindings.findChildViewById(view, R.id.search_field)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.search_field))
            // The lookup runs first, so a missing field is reported before a wrong root type.
            return ActivityWorkoutOverviewBinding(view as LinearLayout, searchField)
        }
    }
}
