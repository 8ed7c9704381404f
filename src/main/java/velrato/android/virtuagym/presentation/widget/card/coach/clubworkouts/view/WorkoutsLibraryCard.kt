/*
 * Shows a text card labelled with the workout library string. It injects a presenter that holds a
 * Navigator, and it sends its clicks, with the card itself, to ClickListenerDispatcher.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** The club's workouts; a click opens the workout library. */
class WorkoutsLibraryCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // The cast needs an Activity context; any other context throws a ClassCastException here.
        Injector.activityComponent(context as Activity).inject(this)
        setText(R.string.workout_library)
        setOnClickListener(ClickListenerDispatcher(this, 14))
    }

    /**
     * Holds only the Navigator and has no methods.
     */
    class Presenter @Inject constructor(val navigator: Navigator)
}
