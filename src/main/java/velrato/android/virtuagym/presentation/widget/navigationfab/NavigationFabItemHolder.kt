package velrato.android.virtuagym.presentation.widget.navigationfab

import android.view.View
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher

/** Holds the navigation button; a click tells the listener. */
class NavigationFabItemHolder(val fab: View, val listener: Listener) {

    init {
        fab.setOnClickListener(ClickListenerDispatcher(this, 25))
    }

    interface Listener {
        fun onFabClicked()
    }
}
