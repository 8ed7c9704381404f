/*
 * Shows one entry of the navigation button's menu as a text view labelled from a string resource.
 * When constructed, it injects analytics and passes its clicks, with the view, to
 * ClickListenerDispatcher; the item and listener are fixed in the constructor.
 */
package velrato.android.virtuagym.presentation.widget.navigationfab

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import javax.inject.Inject

/** One screen offered by the navigation button; a click is logged and handed to the listener. */
class NavigationItemView(context: Context, val item: Item, val listener: Listener) : AppCompatTextView(context) {

    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    init {
        // Requires an Activity context; with any other context this cast throws a
        // ClassCastException.
        Injector.activityComponent(context as Activity).inject(this)
        setText(item.titleId)
        setOnClickListener(ClickListenerDispatcher(this, 26))
    }

    /**
     * titleId must be a string resource id, and analyticsScreen travels with the item.
     */
    class Item(@StringRes val titleId: Int, val analyticsScreen: AnalyticsScreen)

    interface Listener {
        /**
         * Receives the whole item, so the handler can read both its title and its analytics
         * screen.
         */
        fun onNavigationItemClicked(item: Item)
    }
}
