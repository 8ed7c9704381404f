/*
 * Opens the local SQLite file velrato.db at version 1 and creates three tables for habits,
 * activities and habit streak updates. The companion keeps one helper and hands it out through
 * get. ActivityRepository calls get for every query. The tables are created by onCreate the first
 * time a readable or writable database is opened.
 */
package velrato.android.activity_core.domain.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import velrato.android.common.VelratoAppBase

/**
 * The app's local store: habits, activities and habit streak updates. Timestamps are in millis.
 */
class AppDatabase private constructor(val context: Context) : SQLiteOpenHelper(context, "velrato.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Booleans such as enabled and dirty are stored as INTEGER. The row key is local_id, and
        // remote_id is separate nullable text.
        db.execSQL(
            "CREATE TABLE habit (local_id INTEGER PRIMARY KEY AUTOINCREMENT, remote_id TEXT, user_id INTEGER NOT NULL, " +
                "type TEXT NOT NULL, enabled INTEGER NOT NULL, daily_goal REAL NOT NULL, preferred_days TEXT NOT NULL, " +
                "timestamp_latest_day_completed INTEGER NOT NULL, timestamp_latest_week_completed INTEGER NOT NULL, " +
                "created INTEGER NOT NULL, timestamp_end INTEGER, modified INTEGER NOT NULL, dirty INTEGER NOT NULL)"
        )
        // The sets column holds comma-separated text, empty by default, and duration holds
        // seconds. ActivityRepository.activityFrom reads both columns that way.
        db.execSQL(
            "CREATE TABLE activity (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER NOT NULL, club_id INTEGER NOT NULL, " +
                "event_id INTEGER, timestamp INTEGER NOT NULL, type TEXT, intensity REAL NOT NULL DEFAULT 0, " +
                "done INTEGER NOT NULL, steps INTEGER, duration INTEGER NOT NULL DEFAULT 0, sets TEXT NOT NULL DEFAULT '')"
        )
        db.execSQL(
            "CREATE TABLE habit_streak_update (id INTEGER PRIMARY KEY AUTOINCREMENT, day_number INTEGER NOT NULL, " +
                "event_type TEXT NOT NULL, timestamp INTEGER NOT NULL)"
        )
    }

    /**
     * Runs only when the version given to the constructor is above the stored one, and it changes
     * nothing here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        /**
         * The cached helper is replaced whenever get receives a context whose application context
         * differs from the one this helper holds.
         */
        private var instance: AppDatabase? = null

        /** One helper per application context. */
        @Synchronized
        fun get(context: Context = VelratoAppBase.appContext): AppDatabase =
            instance?.takeIf { it.context === context.applicationContext }
                ?: AppDatabase(context.applicationContext).also { instance = it }
    }
}
