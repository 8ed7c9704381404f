/*
 * Binds the habit pager fragment layout: it inflates the layout, then looks up the confirmation
 * background and icon, the two streak texts, the title and the description under the root.
 */
package velrato.android.features.habits.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Binds fragment_habit_pager, whose root is the confetti container. */
class FragmentHabitPagerBinding(val root: ConstraintLayout) {
    /**
     * No lookup is made here: the root itself serves as the confetti container, so both properties
     * refer to the same view.
     */
    val confettiContainer: ConstraintLayout = root
    val confirmationBackground: FrameLayout = root.requireChild(R.id.confirmation_background)
    val confirmationIcon: ImageView = root.requireChild(R.id.confirmation_icon)
    val streakCount: TextView = root.requireChild(R.id.streak_count)
    val streakUpIndicator: TextView = root.requireChild(R.id.streak_up_indicator)
    val pagerTitle: TextView = root.requireChild(R.id.pager_title)
    val pagerDescription: TextView = root.requireChild(R.id.pager_description)

    companion object {
        // Inflated detached; the root must be a ConstraintLayout or the cast throws.
        fun inflate(inflater: LayoutInflater) =
            FragmentHabitPagerBinding(inflater.inflate(R.layout.fragment_habit_pager, null, false) as ConstraintLayout)
    }
}
