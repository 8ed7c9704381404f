package velrato.android.features.habits.presentation.widget.habitweek.model

import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

/** Gives the habits overview the resources its items' texts are made from. */
class HabitWeekWidgetItemFactory @Inject constructor(private val resourceRetriever: ResourceRetriever) {
    fun resources(): ResourceRetriever = resourceRetriever
}
