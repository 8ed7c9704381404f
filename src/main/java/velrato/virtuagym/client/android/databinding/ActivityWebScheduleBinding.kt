/*
 * Wraps an already inflated web schedule view, requiring a FrameLayout root and a FrameLayout
 * child with the content id.
 */
package velrato.virtuagym.client.android.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout activity_web_schedule. */
class ActivityWebScheduleBinding(private val rootView: FrameLayout, val content: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java callers use the method as a static, without going through Companion.
         */
        @JvmStatic
        fun bind(view: View): ActivityWebScheduleBinding {
            // A missing content view throws NullPointerException with the resource name.
            val content: FrameLayout = ViewBindings.findChildViewById(view, R.id.content)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content))
            // The root must be a FrameLayout, or this cast throws.
            return ActivityWebScheduleBinding(view as FrameLayout, content)
        }
    }
}
