package velrato.android.features.habits.databinding

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a bound child view; fails like generated view binding does when it is missing. */
internal fun <T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById(this, id)
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
