/*
 * Inflates the metrics layout through its binding and returns the binding's root as the fragment's
 * view.
 */
package velrato.android.features.progress.presentation.screen.overview.metrics.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.features.progress.databinding.FragmentProgressMetricsBinding

/** The progress metrics, one view per category in the metrics container. */
class ProgressMetricsFragment : Fragment() {

    lateinit var binding: FragmentProgressMetricsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here, because the fragment manager adds the returned view to
        // container itself.
        binding = FragmentProgressMetricsBinding.inflate(inflater, container, false)
        return binding.root
    }
}
