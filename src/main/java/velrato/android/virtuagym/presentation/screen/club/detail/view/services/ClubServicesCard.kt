/*
 * Lists a club's services as one TextView per name, stacked vertically and rebuilt on every
 * showItem call.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.services

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The card listing the club's services, one line each. */
class ClubServicesCard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    companion object {
        fun showItem(card: ClubServicesCard, item: ClubServicesItem) {
            // Old lines are removed first so repeated calls do not stack. An empty list leaves an
            // empty but visible card.
            card.removeAllViews()
            item.services.forEach { service -> card.addView(TextView(card.context).apply { text = service }) }
            card.visibility = View.VISIBLE
        }
    }
}
