package velrato.android.features.habits.domain.model.habitactivity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.Type

/** An activity as the habits count it: its local day ("yyyy-MM-dd"), kind and intensity. */
class HabitActivity(
    val date: String,
    val type: Type?,
    val intensity: Float,
    val activity: Activity
)
