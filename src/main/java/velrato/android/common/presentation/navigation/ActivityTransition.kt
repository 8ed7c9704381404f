package velrato.android.common.presentation.navigation

import androidx.annotation.AnimRes
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * The enter and exit animations of a screen change.
 */
enum class ActivityTransition(@AnimRes val enterAnim: Int, @AnimRes val exitAnim: Int) {
    PUSH_IN_FROM_RIGHT(R.anim.push_in_from_right, R.anim.push_out_to_background_left)
}
