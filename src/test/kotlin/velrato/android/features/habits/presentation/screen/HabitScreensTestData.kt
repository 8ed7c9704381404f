/*
 * Test helpers that give the habits screens a fixed user's data and capture what the habits
 * navigator launches. store commits the user id to preferences, inserts a habit through
 * InsertHabits and reads it back through HabitRepository for the same id. navigate hosts a
 * NavigatorHabits on a bare Robolectric activity and returns the launch it recorded, and start
 * builds a given activity from an intent. All three activity helpers go through Robolectric's full
 * setup lifecycle.
 */
package velrato.android.features.habits.presentation.screen

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.db.habit.operation.InsertHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.presentation.navigation.NavigatorHabits

/** Habits of user 7 in the app's store, and the screens the navigator starts from a plain activity. */
object HabitScreensTestData {
    /**
     * The one id that store writes to preferences and stored queries by, so the two always refer
     * to the same user.
     */
    private const val USER = 7L

    /**
     * Only habits of USER and of the given type are returned; habits stored for other ids stay out
     * of the list.
     */
    fun stored(type: HabitType): List<Habit> =
        HabitRepository(HabitDataMapper(), UserDetails()).getHabits(USER, arrayOf(type))

    fun store(type: HabitType, goal: Float, vararg days: Habit.Day, created: Timestamp = Timestamp.now()): Habit {
        // commit writes synchronously, so the id is already in preferences before the insert below
        // runs.
        VelratoAppBase.prefs.edit().putLong(UserDetails.KEY_USER_ID, USER).commit()
        // copy replaces the creation time the factory set; by default it is the current time.
        InsertHabits(listOf(HabitFactory(UserDetails()).create(type, goal, days.toSet()).copy(created = created))).execute()
        // Returns the last of USER's stored habits of this type, and throws NoSuchElementException
        // if the list is empty.
        return stored(type).last()
    }

    /** What the navigator started from a plain activity. */
    fun navigate(open: NavigatorHabits.() -> Unit): ShadowActivity.IntentForResult? {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The host activity is assigned before open runs, so whatever open starts is recorded on
        // that activity's shadow.
        NavigatorHabits().apply { activity = host }.open()
        // Takes the next recorded start-for-result off the shadow's queue; null when open started
        // nothing for a result.
        return shadowOf(host).nextStartedActivityForResult
    }

    fun <A : Activity> start(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()
}
