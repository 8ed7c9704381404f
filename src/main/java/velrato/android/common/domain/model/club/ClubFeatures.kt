package velrato.android.common.domain.model.club

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import javax.inject.Inject

/**
 * The user's club's features, as stored in the preferences under "club.feature.<name>".
 */
class ClubFeatures @Inject constructor() {

    fun isFeatureEnabled(option: ClubFeatureOption, default: Boolean): Boolean =
        VelratoAppBase.prefs.getBoolean(key(option), default)

    fun hasWorkouts(): Boolean = isFeatureEnabled(ClubFeatureOption.WORKOUTS, true)

    fun habits(): Boolean = isFeatureEnabled(ClubFeatureOption.HABITS, false)

    companion object {
        fun key(option: ClubFeatureOption): String = "club.feature.${option.technicalName}"
    }
}
