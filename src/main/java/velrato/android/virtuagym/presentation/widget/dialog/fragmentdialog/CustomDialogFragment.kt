/*
 * Builds the dialog's view in code as a vertical column: the message, then an action button, then
 * a close button. The caller sets message, actionTitle and action before the view is created.
 * Clicks go to ClickListenerDispatcher, which receives the action lambda for one button and the
 * fragment for the other, and the companion functions run the action or dismiss the dialog.
 */
package velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R

/** A message with one action button and a close button. */
class CustomDialogFragment : DialogFragment() {

    /**
     * These are plain fields, not fragment arguments, so a fragment that the system recreates
     * starts again with these empty defaults.
     */
    var message: CharSequence = ""
    var actionTitle: CharSequence = ""
    /**
     * The default does nothing, so an unset action makes the button a no-op.
     */
    var action: () -> Unit = {}

    /**
     * The values are read once, when the view is created; changing the fields afterwards does not
     * update a dialog that is already showing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(TextView(context).apply { text = message })
        layout.addView(Button(context).apply {
            text = actionTitle
            // The dispatcher receives the lambda itself, so it captures the action in effect at
            // this moment.
            setOnClickListener(ClickListenerDispatcher(action, 22))
        })
        layout.addView(Button(context).apply {
            setText(R.string.close)
            // The close button passes the fragment itself to the dispatcher, not a lambda.
            setOnClickListener(ClickListenerDispatcher(this@CustomDialogFragment, 23))
        })
        return layout
    }

    companion object {
        fun invokeAction(action: () -> Unit, view: View?) {
            // Runs the action without dismissing the dialog; only the close path calls dismiss.
            action()
        }

        fun onCloseClicked(dialog: CustomDialogFragment, view: View?) {
            dialog.dismiss()
        }
    }
}
