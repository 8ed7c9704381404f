/*
 * Shows the joined groups entry as a text card. Unlike the other cards, it injects a Navigator
 * directly with no presenter, and it hands clicks to ClickListenerDispatcher with the card.
 */
package velrato.android.virtuagym.presentation.widget.card.group

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** The groups the user joined; a click opens them. */
class JoinedGroupsCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * Stays uninitialised until the injection in init, and is lateinit.
     */
    @Inject
    lateinit var navigator: Navigator

    init {
        // The context must be an Activity, or this cast throws.
        Injector.activityComponent(context as Activity).inject(this)
        setText(R.string.joined_groups)
        setOnClickListener(ClickListenerDispatcher(this, 20))
    }
}
