/*
 * Binds layout fragment_progress_metrics, whose root LinearLayout is also the metrics container.
 * Both properties therefore hold the same view.
 */
package velrato.android.features.progress.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout fragment_progress_metrics, whose root is the metrics container. */
class FragmentProgressMetricsBinding(private val rootView: LinearLayout, val metricsContainer: LinearLayout) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentProgressMetricsBinding {
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            val view = inflater.inflate(R.layout.fragment_progress_metrics, parent, false) as LinearLayout
            // The view is inflated detached and added by hand only when asked. With a null parent
            // nothing is added, even if attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return FragmentProgressMetricsBinding(view, view)
        }
    }
}
