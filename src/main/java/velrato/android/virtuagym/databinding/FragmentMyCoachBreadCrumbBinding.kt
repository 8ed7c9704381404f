/*
 * Inflates the bread crumb fragment layout, whose root is the single bound view, so rootView and
 * scrollView are the same ScrollView.
 */
package velrato.android.virtuagym.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.viewbinding.ViewBinding
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout fragment_my_coach_bread_crumb, whose root is the scrollView view. */
class FragmentMyCoachBreadCrumbBinding(private val rootView: ScrollView, val scrollView: ScrollView) : ViewBinding {

    override fun getRoot(): ScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMyCoachBreadCrumbBinding {
            val view = inflater.inflate(R.layout.fragment_my_coach_bread_crumb, parent, false) as ScrollView
            // Attaching only when asked lets a fragment's onCreateView pass false and leave
            // attaching to the fragment manager.
            if (attachToParent) parent?.addView(view)
            return FragmentMyCoachBreadCrumbBinding(view, view)
        }
    }
}
