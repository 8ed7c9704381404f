/*
 * Shows a club's name: the static showItem writes the item's name into the given header and makes
 * the header visible.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The header of the club's contact details: the club's name. */
class ClubNameHeader(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    companion object {
        fun showItem(header: ClubNameHeader, item: ClubContactItem) {
            header.text = item.name
            header.visibility = View.VISIBLE
        }
    }
}
