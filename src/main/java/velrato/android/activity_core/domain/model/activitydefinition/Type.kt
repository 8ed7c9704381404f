package velrato.android.activity_core.domain.model.activitydefinition

/** The kind of exercise an activity's definition describes. */
enum class Type {
    CARDIO,
    STRENGTH
}
