package velrato.android.common.presentation.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.fragment.app.DialogFragment

/** A dialog whose window is see-through, so the view given a rounded background shapes it. */
abstract class RoundedCornerDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setRoundCornerBackground(view: View, radius: Int) {
        view.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = radius.toFloat()
        }
    }
}
