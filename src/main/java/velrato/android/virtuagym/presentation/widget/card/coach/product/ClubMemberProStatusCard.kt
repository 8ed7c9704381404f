/*
 * Shows a club member's pro status as a text card and links itself to an injected presenter. The
 * caller supplies the member through showClient, and openProMembership starts the membership
 * screen for a given id. Clicks go to ClickListenerDispatcher together with the card.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** A club member's pro status; a click opens the member's pro membership. */
class ClubMemberProStatusCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        Injector.activityComponent(context as Activity).inject(this)
        // Gives the presenter its view right after injection, before any click can happen, because
        // view is lateinit.
        presenter.view = this
        setText(R.string.pro_membership)
        setOnClickListener(ClickListenerDispatcher(this, 15))
    }

    /**
     * Must be called before anything reads presenter.client, which is lateinit and has no default.
     */
    fun showClient(client: Client) {
        presenter.client = client
    }

    /**
     * The id travels as an intent extra under CoachMembershipActivity.EXTRA_MEMBERSHIP_ID; the
     * context must be an Activity for both the cast and startActivity.
     */
    fun openProMembership(membershipId: Long) {
        val activity = context as Activity
        activity.startActivity(CoachMembershipActivity.constructIntent(activity).putExtra(CoachMembershipActivity.EXTRA_MEMBERSHIP_ID, membershipId))
    }

    /**
     * The id may be null, but openProMembership accepts only a non-null Long, so the caller has to
     * settle the null case first.
     */
    class Client(val proMembershipId: Long?)

    class Presenter @Inject constructor() {
        lateinit var view: ClubMemberProStatusCard
        lateinit var client: Client
    }
}
