/*
 * Inflates one coach onboarding step through its view binding and returns the root as the
 * fragment's view.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.coach.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.databinding.FragmentMyCoachBreadCrumbBinding

/** A step of the coach onboarding, in a scroll view. */
class MyCoachBreadCrumbFragment : Fragment() {

    lateinit var binding: FragmentMyCoachBreadCrumbBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentMyCoachBreadCrumbBinding.inflate(inflater, container, false)
        return binding.root
    }
}
