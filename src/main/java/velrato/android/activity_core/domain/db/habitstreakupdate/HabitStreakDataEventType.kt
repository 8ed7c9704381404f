package velrato.android.activity_core.domain.db.habitstreakupdate

/** The event kind whose streak updates a habit type follows. */
enum class HabitStreakDataEventType {
    ACTIVITY
}
