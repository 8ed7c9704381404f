package velrato.android.common.domain.model.club.feature

/**
 * The features a club can switch on for its members.
 */
enum class ClubFeatureOption(val technicalName: String) {
    HABITS("habits"),
    WORKOUTS("workouts")
}
