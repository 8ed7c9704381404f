package velrato.android.common.domain

import velrato.android.common.VelratoAppBase
import javax.inject.Inject

/**
 * The signed-in user, as stored in the preferences.
 */
class UserDetails @Inject constructor() {

    val clubId: Long get() = VelratoAppBase.prefs.getLong(KEY_CLUB_ID, 0L)

    fun getUserId(): Long = VelratoAppBase.prefs.getLong(KEY_USER_ID, 0L)

    fun userName(): String = VelratoAppBase.prefs.getString(KEY_NAME, "").orEmpty()

    fun isRestrictedUser(): Boolean = VelratoAppBase.prefs.getBoolean(KEY_RESTRICTED, false)

    companion object {
        const val KEY_USER_ID = "user.id"
        const val KEY_CLUB_ID = "user.club_id"
        const val KEY_NAME = "user.name"
        const val KEY_RESTRICTED = "user.restricted"

        /** A user belongs to a club once a club id is stored. */
        fun hasActiveClub(): Boolean = VelratoAppBase.prefs.getLong(KEY_CLUB_ID, 0L) > 0L
    }
}
