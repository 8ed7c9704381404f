/*
 * Inflates the diary layout, whose only bound view is the root itself, so both fields refer to the
 * same RecyclerView.
 */
package velrato.android.virtuagym.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binding of layout activity_diary, whose root is the recyclerView view. */
class ActivityDiaryBinding(private val rootView: RecyclerView, val recyclerView: RecyclerView) : ViewBinding {

    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityDiaryBinding {
            // The cast throws ClassCastException if the layout's root is not a RecyclerView. No
            // child lookup is needed.
            val view = inflater.inflate(R.layout.activity_diary, parent, false) as RecyclerView
            if (attachToParent) parent?.addView(view)
            return ActivityDiaryBinding(view, view)
        }
    }
}
