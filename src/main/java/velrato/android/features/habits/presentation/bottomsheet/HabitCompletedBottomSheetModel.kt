/*
 * Flattens one HabitCompletedBottomSheetState into the resource ids a page renders: three string
 * ids from the state, and the icon and color from its habit type. It is Serializable because the
 * page fragment reads it back from its arguments bundle.
 */
package velrato.android.features.habits.presentation.bottomsheet

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

data class HabitCompletedBottomSheetModel(
    val habitCompletedBottomSheetState: HabitCompletedBottomSheetState,
) : Serializable {
    @StringRes
    val titleId = habitCompletedBottomSheetState.titleId

    @StringRes
    val descriptionId = habitCompletedBottomSheetState.descriptionId

    @StringRes
    val secondaryDescriptionId = habitCompletedBottomSheetState.secondaryDescriptionId

    @DrawableRes
    val iconResId = habitCompletedBottomSheetState.habitType.completedIconResId

    @ColorRes
    val colorResId = habitCompletedBottomSheetState.habitType.colorResId
}
