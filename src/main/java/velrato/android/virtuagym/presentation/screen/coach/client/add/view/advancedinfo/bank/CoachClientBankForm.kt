/*
 * Holds a linear-layout form for a new client's bank details, with a companion helper that shows a
 * long toast using the given form's context.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast

/** The bank details form of a coach's new client. */
class CoachClientBankForm(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        fun showMessage(view: CoachClientBankForm, message: String) {
            Toast.makeText(view.context, message, Toast.LENGTH_LONG).show()
        }
    }
}
