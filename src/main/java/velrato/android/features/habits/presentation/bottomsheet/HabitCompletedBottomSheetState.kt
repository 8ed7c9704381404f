package velrato.android.features.habits.presentation.bottomsheet

import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * Returns one of four descriptions at random on each call.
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
 * Returns one of three titles at random on each call.
 */
fun getRandomTitleId(): Int {
    val titles = listOf(
        R.string.great_job,
        R.string.awesome,
        R.string.well_done
    )
    return titles.random()
}
