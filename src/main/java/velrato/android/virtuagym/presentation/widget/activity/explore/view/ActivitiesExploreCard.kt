/*
 * Shows a text card on the explore screen. When constructed, it injects a presenter that holds
 * analytics and navigation, and it hands its clicks to ClickListenerDispatcher along with the card
 * itself.
 */
package velrato.android.virtuagym.presentation.widget.activity.explore.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** The activities on explore; a click opens the activity browser. */
class ActivitiesExploreCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var cardPresenter: Presenter

    init {
        // Injection needs an Activity, so inflating this view with any other context, such as an
        // application context, fails with a ClassCastException.
        Injector.activityComponent(context as Activity).inject(this)
        setText(R.string.explore_activities)
        setOnClickListener(ClickListenerDispatcher(this, 12))
    }

    /**
     * A plain holder for the two injected dependencies; it defines no methods.
     */
    class Presenter @Inject constructor(val analyticsInteractor: AnalyticsInteractor, val navigator: Navigator)
}
