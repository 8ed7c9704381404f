/*
 * Holds a composable toolbar back icon that callers can pass as a lambda.
 */
package velrato.android.features.habits.presentation.screen.detail

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * The icon's content description is null, so accessibility services skip it.
 */
internal object HabitCollapsibleToolbarIcons {
    // White back arrow shown as the toolbar's navigation icon
    val backNavigationIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_back_white_24dp),
            null,
            tint = Color.White,
        )
    }
}
