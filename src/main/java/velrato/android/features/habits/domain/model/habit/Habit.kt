/*
 * Holds one user's habit as a syncable record: its type, daily goal, preferred weekdays,
 * completion and end timestamps, ids and a dirty flag. The type is stored as a technical string
 * and resolved through HabitType's lookup, which the derived flags depend on.
 */
package velrato.android.features.habits.domain.model.habit

import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.movetolibrary.SyncableObject
import java.text.NumberFormat
import java.util.Calendar

data class Habit(
    val localId: Long?,
    var remoteId: String?,
    val userId: Long,
    val typeTechnicalValue: String,
    val enabled: Boolean,
    val dailyGoal: Float,
    val preferredDays: Set<Day>,
    var timestampLatestDayCompleted: Timestamp,
    var timestampLatestWeekCompleted: Timestamp,
    val created: Timestamp,
    var timestampEnd: Timestamp?,
    var modified: Timestamp,
    var dirty: Boolean
) : SyncableObject() {

    /**
     * Pairs each weekday with its short code and the matching Calendar day constant.
     */
    enum class Day(val value: String, val dayIndex: Int) {
        MONDAY("mo", Calendar.MONDAY),
        TUESDAY("tu", Calendar.TUESDAY),
        WEDNESDAY("we", Calendar.WEDNESDAY),
        THURSDAY("th", Calendar.THURSDAY),
        FRIDAY("fr", Calendar.FRIDAY),
        SATURDAY("sa", Calendar.SATURDAY),
        SUNDAY("su", Calendar.SUNDAY);

        companion object {
            val ALL = setOf(
                MONDAY,
                TUESDAY,
                WEDNESDAY,
                THURSDAY,
                FRIDAY,
                SATURDAY,
                SUNDAY
            )
        }
    }

    /**
     * Throws when typeTechnicalValue matches no HabitType, because the lookup then returns null.
     */
    val habitType: HabitType
        get() = HabitType.fromTechnicalValue(typeTechnicalValue)!!

    /**
     * Formatted once, at construction, with the locale current at that moment.
     */
    val dailyGoalFormatted: String = NumberFormat.getNumberInstance(Language.getLocale()).format(dailyGoal)

    // No end timestamp, or one of zero, means the habit has no end.
    val isOpenEnded: Boolean = timestampEnd?.let { it.getMillis() == 0L } ?: true

    /**
     * Evaluated at construction, so an unknown type makes constructing a Habit throw.
     */
    val isDailyHabit: Boolean = !habitType.isWeeklyHabit

    fun getPreferredDaysTechnicalString(): String {
        // Example: days MONDAY and FRIDAY give "mo,fr", in the set's iteration order.
        return preferredDays.joinToString(separator = ",") { day -> day.value }
    }
}
