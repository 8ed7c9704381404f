package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog

/** The app's OK dialogs; callers use only its listener. */
class OkDialog {

    interface OkClickedListener {
        fun onOkClicked(dialog: Dialog?)
    }
}
