/*
 * Shows the coach's header as a text card. When constructed, it injects a presenter holding the
 * ProfilePickerBus and passes its clicks, together with the card, to ClickListenerDispatcher.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** The coach's account header; a click asks for the profile picker. */
class CoachUserProfileCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // The context must be an Activity; with any other context the cast throws before the text
        // or listener is set.
        Injector.activityComponent(context as Activity).inject(this)
        setText(R.string.coach_profile)
        setOnClickListener(ClickListenerDispatcher(this, 13))
    }

    /**
     * Holds only the bus; it adds no behaviour of its own.
     */
    class Presenter @Inject constructor(val profilePickerBus: ProfilePickerBus)
}
