/*
 * Builds the history screen from a single button that fills the whole content view. The presenter
 * is injected first, and the button's clicks go to ClickListenerDispatcher together with the
 * activity.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.os.Bundle
import android.widget.Button
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** The workout history screen (title in the manifest); its button opens the workout library. */
class WorkoutHistoryActivity : BaseActivity() {

    @Inject
    lateinit var presenter: Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and the view setup, so presenter is already
        // initialised when anything in the activity reads it.
        Injector.activityComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        // The button is created in code and passed straight to setContentView, so no layout file
        // is involved.
        val button = Button(this)
        button.setText(R.string.workout_library)
        button.setOnClickListener(ClickListenerDispatcher(this, 11))
        setContentView(button)
    }

    /**
     * Holds only the Navigator; it defines no methods of its own.
     */
    class Presenter @Inject constructor(val navigator: Navigator)
}
