/*
 * Shows a coach's products as a text card. An injected presenter opens CoachMembershipActivity
 * through the Navigator, and clicks reach ClickListenerDispatcher together with the card.
 */
package velrato.android.virtuagym.presentation.widget.card.coachfinder.products.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** A coach's products; a click opens the memberships to buy. */
class CoachProductsCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // Injection needs the Activity cast to succeed; the presenter is lateinit until this line
        // runs.
        Injector.activityComponent(context as Activity).inject(this)
        setText(R.string.coach_products)
        setOnClickListener(ClickListenerDispatcher(this, 17))
    }

    class Presenter @Inject constructor(private val navigator: Navigator) {
        /**
         * Builds the intent from the navigator's activity, so it takes no arguments and passes no
         * extras; the membership screen opens with its default content.
         */
        fun onProductsClicked() {
            navigator.openIntent(CoachMembershipActivity.constructIntent(navigator.activity))
        }
    }
}
