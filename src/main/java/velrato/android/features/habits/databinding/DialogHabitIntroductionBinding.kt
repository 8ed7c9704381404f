/*
 * Inflates the habit introduction dialog and, when constructed, fetches its dialog container,
 * three card grid rows and OK button.
 */
package velrato.android.features.habits.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binds dialog_habit_introduction. */
class DialogHabitIntroductionBinding(val root: FrameLayout) {
    /**
     * Each lookup throws if its id is missing under root, so a binding can only be built from a
     * complete layout.
     */
    val habitDialog: LinearLayout = root.requireChild(R.id.habit_dialog)
    val habitCardGridRow1: LinearLayout = root.requireChild(R.id.habit_card_grid_row_1)
    val habitCardGridRow2: LinearLayout = root.requireChild(R.id.habit_card_grid_row_2)
    val habitCardGridRow3: LinearLayout = root.requireChild(R.id.habit_card_grid_row_3)
    val okButton: Button = root.requireChild(R.id.ok_button)

    companion object {
        // Inflated with no parent; the root must be a FrameLayout or the cast throws.
        fun inflate(inflater: LayoutInflater) =
            DialogHabitIntroductionBinding(inflater.inflate(R.layout.dialog_habit_introduction, null, false) as FrameLayout)
    }
}
