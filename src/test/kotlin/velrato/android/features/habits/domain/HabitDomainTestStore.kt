/*
 * Sets up the habit domain tests. presenter() writes the user and club ids to the app preferences,
 * builds HabitsOverviewActivity through Robolectric without running its lifecycle, injects it
 * through the habit activity component and returns its presenter, from which the tests take the
 * week interactor. storeHabit and storeActivity write rows for the same USER straight into
 * storage: a habit goes through InsertHabits and an activity goes in as a raw row of the activity
 * table.
 */
package velrato.android.features.habits.domain

import android.content.ContentValues
import org.robolectric.Robolectric
import velrato.android.activity_core.domain.db.AppDatabase
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.injection.CommonInjector
import velrato.android.features.habits.domain.db.habit.operation.InsertHabits
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.presentation.screen.history.presenter.HabitsOverviewPresenter
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity

/** Stores test data in the app's store, and gets the habits overview's presenter as Dagger joins it. */
object HabitDomainTestStore {
    /**
     * User id written to the preferences and put on every habit and activity row stored here.
     */
    const val USER = 7L

    fun presenter(): HabitsOverviewPresenter {
        VelratoAppBase.prefs.edit().putLong("user.id", USER).putLong("user.club_id", 3L).commit()
        // get() without setup() runs no lifecycle callbacks, so the injection is done by hand
        // below.
        val activity = Robolectric.buildActivity(HabitsOverviewActivity::class.java).get()
        (CommonInjector.componentProvider().getComponent(HabitActivityComponent::class, activity) as HabitActivityComponent)
            .injectHabitsOverviewActivity(activity)
        return activity.presenter
    }

    /**
     * The defaults give a habit on every day with no end; created is passed into two of the
     * habit's positional fields.
     */
    fun storeHabit(type: HabitType, goal: Float, created: Timestamp, days: Set<Habit.Day> = Habit.Day.ALL, end: Timestamp? = null) {
        val zero = Timestamp.fromMillis(0)
        InsertHabits(listOf(Habit(null, null, USER, type.technicalValue, true, goal, days, zero, zero, created, end, created, false))).execute()
    }

    fun storeActivity(at: Timestamp, done: Boolean = true, steps: Int? = null, type: String? = null, intensity: Float = 0f, seconds: Long = 0, sets: String = "") {
        AppDatabase.get().writableDatabase.insertOrThrow("activity", null, ContentValues().apply {
            // done is stored as 1 or 0, and a null steps or type goes in as SQL NULL.
            put("user_id", USER); put("club_id", 3L); put("timestamp", at.toMillis()); put("done", if (done) 1 else 0)
            put("steps", steps); put("type", type); put("intensity", intensity); put("duration", seconds); put("sets", sets)
        })
    }
}
