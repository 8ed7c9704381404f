/*
 * Helpers for reading and writing SharedPreferences and for turning a Calendar into a Timestamp.
 */
package velrato.android.coaching.domain.db.client

import android.content.SharedPreferences
import velrato.android.common.data.unit.Timestamp
import java.util.Calendar

/**
 * Preference and date helpers.
 */
object ClientComposeHelper {
    /**
     * The elvis operator keeps the result non-null.
     */
    fun getPreferenceString(prefs: SharedPreferences, key: String, default: String): String =
        prefs.getString(key, default) ?: default

    fun setBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        // apply writes to disk in the background, and reads see the new value at once.
        prefs.edit().putBoolean(key, value).apply()
    }

    fun toTimestamp(calendar: Calendar, factory: Timestamp.Factory): Timestamp = factory.fromCalendar(calendar)
}
