/*
 * Inflates the training details onboarding layout without a parent and keeps its FrameLayout root
 * and the animated_view child. That child is typed only as View, so any widget with that id fits.
 */
package velrato.android.virtuagym.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout activity_training_details_onboarding. */
class ActivityTrainingDetailsOnboardingBinding(private val rootView: FrameLayout, val animatedView: View) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTrainingDetailsOnboardingBinding {
            val view = inflater.inflate(R.layout.activity_training_details_onboarding, null, false)
            // A missing animated_view makes inflate throw NullPointerException naming that id, so
            // callers never get a binding without it.
            val animatedView: View = ViewBindings.findChildViewById(view, R.id.animated_view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.animated_view))
            return ActivityTrainingDetailsOnboardingBinding(view as FrameLayout, animatedView)
        }
    }
}
