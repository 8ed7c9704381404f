/*
 * Defines the data behind each page of the habit completed sheet, along with the helpers that pick
 * its wording. The default arguments call the random pickers each time a state is built without
 * explicit ids. Two states for the same habit type can therefore get different titles and
 * descriptions. The secondary description stays fixed unless a caller passes another one.
 */
package velrato.android.features.habits.presentation.bottomsheet

import androidx.annotation.StringRes
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.io.Serializable

/**
 * One page of the habit completed sheet: the completed habit's type, with a title and a
 * description picked at random.
 */
data class HabitCompletedBottomSheetState(
    val habitType: HabitType,
    @StringRes val titleId: Int = getRandomTitleId(),
    @StringRes val descriptionId: Int = getRandomDescriptionId(),
    @StringRes val secondaryDescriptionId: Int = R.string.habit_completed_secondary_description,
) : Serializable

/**
 * Picks uniformly among four description strings. The list is never empty, so random() cannot
 * throw.
 */
fun getRandomDescriptionId(): Int {
    val descriptions = listOf(
        R.string.habit_completed_description_text_1,
        R.string.habit_completed_description_text_2,
        R.string.habit_completed_description_text_3,
        R.string.habit_completed_description_text_4
    )
    return descriptions.random()
}

/**
 * Picks uniformly among three title strings, and likewise cannot throw on an empty list.
 */
fun getRandomTitleId(): Int {
    val titles = listOf(
        R.string.great_job,
        R.string.awesome,
        R.string.well_done
    )
    return titles.random()
}
