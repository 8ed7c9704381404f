/*
 * Shows the nutrition history as a text card. It injects a presenter holding a Navigator and
 * passes its clicks, with the card, to ClickListenerDispatcher.
 */
package velrato.android.virtuagym.presentation.widget.card.nutrition.history.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** The nutrition history; a click opens the food app. */
class NutritionHistoryCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // Injection runs first so that presenter is set before the click listener is attached.
        Injector.activityComponent(context as Activity).inject(this)
        setText(R.string.nutrition_history)
        setOnClickListener(ClickListenerDispatcher(this, 21))
    }

    /**
     * The field's type is the common Navigator; the presenter defines no methods.
     */
    class Presenter @Inject constructor(val foodAppNavigator: Navigator)
}
