/*
 * Signs the test user in through the preferences and writes habit and step rows for that user. It
 * also gives the activity tests two checks: one polls the main looper until a condition holds, and
 * one reads which activity was started next. Tests call signIn first, in @Before. storeSteps
 * writes user id 7, the same id signIn stores, and storeHabit builds its habit with HabitFactory
 * from a fresh UserDetails.
 */
package velrato.android.features.habits.presentation

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.operation.InsertHabits
import velrato.android.features.habits.domain.model.habit.HabitType

/** The user, habits and activities the habit widget tests store, and waits for their loads. */
object HabitWidgetsTestData {

    fun signIn(habitsEnabled: Boolean = true) {
        // apply() updates the in-memory preferences at once, so the screens built next read these
        // values.
        VelratoAppBase.prefs.edit().putLong(UserDetails.KEY_USER_ID, 7L).putBoolean("club.feature.habits", habitsEnabled).apply()
    }

    fun storeHabit(type: HabitType, ended: Boolean = false) {
        // ended gives the habit an end of now, so it is stored but not open-ended.
        val habit = HabitFactory(UserDetails()).create(type).let { if (ended) it.copy(timestampEnd = Timestamp.now()) else it }
        InsertHabits(listOf(habit)).execute()
    }

    fun storeSteps(steps: Int, at: Timestamp = Timestamp.now()) {
        AppDatabase.get().writableDatabase.insert("activity", null, ContentValues().apply {
            put("user_id", 7L)
            put("club_id", 1L)
            put("timestamp", at.toMillis())
            put("done", 1)
            put("steps", steps)
        })
    }

    /** Runs the main looper until the condition holds; loads that go through Dispatchers.IO need a few rounds. */
    fun idleUntil(condition: () -> Boolean) {
        // 200 rounds of idling plus a 10 ms sleep each, about two seconds in all, before the test
        // fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    fun assertStarted(activity: Activity, expected: Class<*>) {
        // nextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start. When nothing was started, the null class name fails the check.
        assertEquals(expected.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
