/*
 * Returns a bare toolbar with a back arrow as the fragment's view. Its navigation click goes to a
 * ClickListenerDispatcher built with this fragment and 0.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/** The club's flexible schedule; its back button finishes the activity (ClickListenerDispatcher 0). */
class ClubFlexibleSchedule : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val toolbar = Toolbar(inflater.context)
        // Uses appcompat's own back-arrow drawable.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(ClickListenerDispatcher(this, 0))
        return toolbar
    }
}
