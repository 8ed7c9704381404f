/*
 * Shows a tip as a text view that hides itself when clicked; the listener hands the card to
 * ClickListenerDispatcher.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.tabtip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher

/** A tip shown on a tab; a click dismisses it. */
class TipCard(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        setOnClickListener(ClickListenerDispatcher(this, 16))
    }

    companion object {
        fun onTipClicked(card: TipCard) {
            // GONE also frees the tip's space in the layout, unlike INVISIBLE.
            card.visibility = View.GONE
        }
    }
}
