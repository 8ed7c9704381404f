/*
 * Wraps an AlertDialog that asks the user to upgrade. The Navigator is injected when the wrapper
 * is created, and show attaches the positive button's click handling only after the dialog is
 * displayed.
 */
package velrato.android.virtuagym.presentation.widget.dialog.upgradeplan

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClickListenerDispatcher
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** Asks the user to upgrade; its button opens the coach's memberships. */
class UpgradeMembershipDialog(activity: Activity) {

    @Inject
    lateinit var navigator: Navigator

    /**
     * The positive button is given a null listener here, and its real listener is set in show.
     */
    val dialogView: AlertDialog = AlertDialog.Builder(activity)
        .setMessage(R.string.upgrade_membership_message)
        .setPositiveButton(R.string.upgrade, null)
        .create()

    init {
        // Runs after dialogView is initialised, because property initialisers run in order before
        // this block.
        Injector.activityComponent(activity).inject(this)
    }

    fun show() {
        dialogView.show()
        // getButton returns null until the dialog has been shown, so this must follow show().
        // Setting the listener directly replaces AlertDialog's own handler, so a click no longer
        // dismisses the dialog automatically.
        dialogView.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickListenerDispatcher(this, 24))
    }
}
