/*
 * Carries one habit together with the settings its detail screen needs: advice text, value range,
 * increment, unit plurals and whether the value can be edited.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.model

import androidx.annotation.StringRes
import velrato.android.common.presentation.widget.picker.Increment
import velrato.android.features.habits.domain.model.habit.Habit

class HabitSettingsDetailItem(
    val habit: Habit,
    @StringRes val adviceResId: Int,
    val minValue: Float,
    val maxValue: Float,
    val increment: Increment,
    val unitsResId: Int,
    val isPickerEnabled: Boolean,
) {

    // The description is accepted but not stored; the minimum is 1 and the picker is enabled.
    constructor(
        habit: Habit,
        @StringRes descriptionResId: Int,
        @StringRes adviceResId: Int,
        maxValue: Float,
        increment: Increment,
        unitsResId: Int,
    ) : this(habit, adviceResId, 1f, maxValue, increment, unitsResId, true)
}
