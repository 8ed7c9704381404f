/*
 * Rebuilds and caches a streak history for each habit type from weekly habit goal data.
 * updateLocalStreakHistory picks which weeks to recompute. It uses the saved model's update time,
 * recent activities and stored streak updates, or else the habit's creation date. It then queries
 * HabitWeekInteractor for each of those weeks and merges the per-day ratios, per-week completion
 * and completed interval numbers into copies of the saved maps. The merged intervals are reduced
 * to longest and current streak figures and written back as JSON by saveHabitUserData, under the
 * same preference key that loadHabitUserData reads.
 */
package velrato.android.features.habits.domain.db.habitstreak

import com.squareup.moshi.Moshi
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.features.habits.domain.HabitWeekInteractor
import velrato.android.features.habits.domain.db.habit.HabitRepository
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakDataJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakDayDataJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakDayRatiosJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitStreakWeekDataJsonModel
import velrato.android.features.habits.domain.db.habitstreak.models.HabitUserDataJsonModel
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.logging.Logger
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dependencies are field-injected, so every lateinit property must be set by the injector before
 * any method that uses it runs; reading one earlier throws UninitializedPropertyAccessException.
 */
class HabitStreakInteractor @Inject constructor() {
    @Inject
    lateinit var habitRepository: HabitRepository

    @Inject
    lateinit var habitWeekInteractor: HabitWeekInteractor

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var habitStreakUpdateRepository: HabitStreakUpdateRepository

    /**
     * Returns the distinct start-of-day timestamps of the user's activities since the saved
     * model's update time, dropping activities without a timestamp. Each result is later used to
     * look up a week, so several days of one week can appear here.
     */
    private suspend fun getWeeksToFixByActivities(model: HabitUserDataJsonModel): List<Timestamp> {
        val activities =
            activityRepository.getActivitiesSince(model.timestampUpdated, userDetails.getUserId())
        val timestamps = ArrayList<Timestamp>()

        activities.forEach { activity ->
            activity.timestamp?.startOfDay()?.let {
                timestamps.add(it)
            }
        }

        return timestamps.distinct()
    }

    /**
     * Collects the days named by stored streak updates of this habit's event type since timestamp,
     * converting each day number with getTimestampForDay. Returns null rather than an empty list,
     * so the caller's ?.let then adds nothing.
     */
    private suspend fun getWeeksToFixByStreakUpdates(
        timestamp: Timestamp,
        habitType: HabitType
    ): List<Timestamp>? {
        val updates = habitStreakUpdateRepository.getStreakUpdates(
            timestamp,
            habitType.habitStreakDataEventType
        )
        val timestamps = ArrayList<Timestamp>()

        updates.forEach {
            timestamps.add(getTimestampForDay(it.dayNumber).startOfDay())
        }

        return timestamps.distinct().ifEmpty { null }
    }

    /**
     * Reads the cached model for one habit type and returns null when nothing is stored. The key
     * format must stay identical to the one in saveHabitUserData. Moshi's fromJson throws on
     * malformed JSON, so a corrupt entry propagates an exception to the caller instead of
     * returning null.
     */
    fun loadHabitUserData(habitType: HabitType): HabitUserDataJsonModel? {
        val key = "habit_streak_data_${habitType.technicalValue}"
        val value = VelratoAppBase.getPreferences().getString(key)

        return if (value != null) {
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(HabitUserDataJsonModel::class.java)

            adapter.fromJson(value)
        } else {
            null
        }
    }

    /**
     * Day numbers count whole days from 1970-01-01 at UTC midnight. Example: dayNumber 2 gives
     * 1970-01-03, which is epoch second 172800.
     */
    fun getTimestampForDay(dayNumber: Int): Timestamp {
        val currentDate = LocalDate.of(1970, 1, 1).plusDays(dayNumber.toLong())

        return Timestamp(currentDate.atStartOfDay().toEpochSecond(ZoneOffset.UTC), TimeUnit.SECONDS)
    }

    /**
     * Week numbers count whole weeks from the date on or before 1970-01-01 that falls on today's
     * weekday, so the anchor depends on the day the code runs. Example: on a Monday the anchor is
     * Monday 1969-12-29, and weekNumber 1 gives 1970-01-05 at UTC midnight. DayOfWeek.of throws
     * unless isoDayOfWeek is 1 to 7.
     */
    fun getTimestampForWeek(weekNumber: Int): Timestamp {
        val isoDayOfWeek = Timestamp.now().startOfDay().isoDayOfWeek()
        val dayOfWeek = DayOfWeek.of(isoDayOfWeek)
        val currentDate = LocalDate.of(1970, 1, 1)
            .with(TemporalAdjusters.previousOrSame(dayOfWeek)).plusWeeks(weekNumber.toLong())

        return Timestamp(currentDate.atStartOfDay().toEpochSecond(ZoneOffset.UTC), TimeUnit.SECONDS)
    }

    /**
     * Daily habits map straight to a day and ignore isEndOfStreak. Weekly ones use the week's
     * timestamp, moved to the end of that day when marking where a streak ends.
     */
    fun getTimestampForStreak(
        streakNumber: Int,
        isDailyHabit: Boolean,
        isEndOfStreak: Boolean = false
    ): Timestamp {
        return when {
            isDailyHabit -> {
                getTimestampForDay(streakNumber)
            }

            isEndOfStreak -> {
                getTimestampForWeek(streakNumber).endOfDay()
            }

            else -> {
                getTimestampForWeek(streakNumber).startOfDay()
            }
        }
    }

    /**
     * Serializes with a freshly built Moshi instance and overwrites whatever was stored under the
     * key, so the previous model is replaced whole.
     */
    fun saveHabitUserData(habitType: HabitType, jsonModel: HabitUserDataJsonModel) {
        val key = "habit_streak_data_${habitType.technicalValue}"

        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(HabitUserDataJsonModel::class.java)

        val value = adapter.toJson(jsonModel)

        VelratoAppBase.getPreferences().putString(key, value)
    }

    /**
     * The streak history is saved as a json model in the preferences. The data is described
     * in these classes:
     * - HabitUserDataJsonModel
     * - HabitStreakDataJsonModel
     * - HabitStreakDayDataJsonModel
     * - HabitStreakWeekDataJsonModel
     *
     * Without a saved model, the streak history is rebuilt from the creation of the habit till
     * present. With a saved model, the weeks since its timestampUpdated are rebuilt, together with
     * the weeks of activities and habit streak updates since then.
     */
    suspend fun updateLocalStreakHistory(habitType: HabitType?) {
        // All repository reads and preference writes run on the IO dispatcher, and the call
        // returns only after every selected habit has been processed.
        withContext(Dispatchers.IO) {
            val currentTimestamp = Timestamp.now().startOfDay()
            // With a type, only that habit is rebuilt, fetched for the current week with the same
            // false flag used for each week below; a null result is dropped by filterNotNull.
            // Without a type, every enabled habit is rebuilt.
            val habitsWithDailyGoals = if (habitType != null) {
                listOf(
                    habitWeekInteractor.getHabitWithDailyGoalsForWeekByType(
                        habitType,
                        currentTimestamp,
                        false
                    )
                )
            } else {
                habitWeekInteractor.getEnabledHabitsWithDailyGoalsForWeek(currentTimestamp)
            }

            habitsWithDailyGoals.filterNotNull().map { it.habit }.forEach { habit ->
                val jsonModel = loadHabitUserData(habit.habitType)

                val minimumTimestamp: Timestamp
                val weeksToFix: MutableList<Timestamp>

                if (jsonModel != null) {
                    // The saved update time is in milliseconds. The loop below also rebuilds every
                    // week from today back to the week that holds it.
                    minimumTimestamp = Timestamp.fromMillis(jsonModel.timestampUpdated).startOfDay()
                    weeksToFix = getWeeksToFixByActivities(jsonModel).toMutableList()

                    // Also do a fixup based on habit streak updates if available
                    getWeeksToFixByStreakUpdates(
                        Timestamp(jsonModel.timestampUpdated, TimeUnit.MILLISECONDS),
                        habit.habitType
                    )?.let { weeksToFix.addAll(it) }
                } else {
                    // Without a saved model the history starts at the habit's creation day. If no
                    // habit is stored or it has no creation time, return@forEach skips this habit
                    // and nothing is saved for it.
                    val createdHabit =
                        habitRepository.getHabit(habit.habitType, userDetails.getUserId())

                    minimumTimestamp = (createdHabit?.created ?: return@forEach).startOfDay()
                    weeksToFix = mutableListOf()
                }

                var weekTimestampToFix = currentTimestamp

                // Steps back seven days at a time from today, down to the week of minimumTimestamp.
                // The second test compares epoch seconds so that week's first day is also taken.
                while ((weekTimestampToFix.isAfter(minimumTimestamp.startOfWeek())) || (weekTimestampToFix.toEpochSecond() == minimumTimestamp.startOfWeek().toEpochSecond())) {
                    weeksToFix.add(weekTimestampToFix)

                    // The seven-day step goes through Calendar and then startOfDay again, so each
                    // visited timestamp stays at the start of a day.
                    weekTimestampToFix = weekTimestampToFix.toCalendar().apply {
                        add(Calendar.DAY_OF_YEAR, -7)
                    }.let {
                        Timestamp(it.timeInMillis, TimeUnit.MILLISECONDS).startOfDay()
                    }
                }

                // The code edits copies of the saved intervals and maps, so weeks that are not
                // visited keep their previous values. Without a saved model the copies start
                // empty.
                val completedIntervals: MutableList<Int> =
                    jsonModel?.streakDataJsonModel?.completedIntervals?.toMutableList()
                        ?: mutableListOf()
                val dayData: MutableMap<Int, HabitStreakDayRatiosJsonModel> =
                    jsonModel?.dayDataJsonModel?.dayData?.toMutableMap()
                        ?: mutableMapOf()
                val weekData: MutableMap<Int, Float> =
                    jsonModel?.weekDataJsonModel?.weekData?.toMutableMap()
                        ?: mutableMapOf()

                // distinct() stops a timestamp found both among activities and in the weekly walk
                // from being fetched twice. Different days still each lead to their own fetch.
                weeksToFix.distinct().forEach { timestamp ->
                    Logger.info("Habit streaks: updating streak data for week timestamp: ${timestamp.format()}")

                    // A week for which the interactor returns nothing is skipped and leaves its
                    // stored entries untouched.
                    val habitWithDailyGoals =
                        habitWeekInteractor.getHabitWithDailyGoalsForWeekByType(
                            habit.habitType,
                            timestamp,
                            false
                        ) ?: return@forEach

                    // Day entries are keyed by epoch day and overwrite any earlier value for that
                    // day, so repeating a week writes the same dayData.
                    habitWithDailyGoals.days.forEach { dayItem ->
                        dayData[dayItem.timestamp.toEpochDay()] = HabitStreakDayRatiosJsonModel(
                            true,
                            dayItem.completed,
                            dayItem.completedPercentage,
                            dayItem.remaining,
                            dayItem.partialPercentage
                        )

                        // Daily habits record completion per epoch day, with the time zeroed first
                        // so that the key is the day itself. Adding can create duplicates, which
                        // distinct() removes before the streaks are computed.
                        if (habitWithDailyGoals.habit.isDailyHabit) {
                            val epochDay = dayItem.timestamp.withTime(0, 0, 0).toEpochDay()

                            if (dayItem.isCompleted()) {
                                completedIntervals.add(epochDay)
                            } else {
                                completedIntervals.remove(epochDay)
                            }
                        }
                    }

                    // weekData is keyed by the weekNumber of the visited timestamp and is written
                    // for daily and weekly habits alike.
                    weekData[timestamp.weekNumber()] =
                        habitWithDailyGoals.completionPercentage

                    // Weekly habits record one interval per week number instead of one per day.
                    if (!habitWithDailyGoals.habit.isDailyHabit) {
                        val weekNumber = timestamp.weekNumber()

                        if (habitWithDailyGoals.isCompleted) {
                            completedIntervals.add(weekNumber)
                        } else {
                            completedIntervals.remove(weekNumber)
                        }
                    }
                }

                // Newest interval first
                val sortedIntervals = completedIntervals.distinct().sortedDescending()

                // The new model is stamped with the current time in milliseconds, and the next run
                // reads it as timestampUpdated to limit the range it rebuilds.
                val newJsonModel = HabitUserDataJsonModel(
                    habit.typeTechnicalValue,
                    Timestamp.now().toMillis(),
                    HabitStreakDayDataJsonModel(dayData),
                    HabitStreakWeekDataJsonModel(weekData),
                    if (sortedIntervals.isEmpty()) {
                        // Default initial data for users without any completed days or weeks
                        HabitStreakDataJsonModel(
                            sortedIntervals,
                            0,
                            0,
                            0,
                            0,
                            0
                        )
                    } else {
                        // currentInterval uses the same units as the stored intervals: epoch days
                        // for daily habits and week numbers otherwise.
                        val currentInterval = if (habit.isDailyHabit) {
                            Timestamp.now().withTime(0, 0, 0).toEpochDay()
                        } else {
                            Timestamp.now().startOfDay().weekNumber()
                        }

                        // Check if we start with a streak
                        val mostRecentInterval = sortedIntervals[0]
                        // A streak still counts as current when the newest completed interval is
                        // the current one or the one just before it, so an unfinished today or
                        // this week does not end it. Otherwise the start is 0 and isCurrentStreak
                        // is false.
                        var currentStreakStart =
                            if (mostRecentInterval == currentInterval || mostRecentInterval == currentInterval - 1) {
                                mostRecentInterval
                            } else {
                                0
                            }
                        var isCurrentStreak = currentStreakStart > 0

                        // A single interval is a run of 1, so the lengths start at 1 rather than
                        // 0, and the newest interval is the longest run until a longer one is found.
                        var longestStreakLength = 1
                        var runLength = 1
                        var currentStreakLength = if (isCurrentStreak) 1 else 0
                        var longestStreakStart = mostRecentInterval
                        var longestStreakEnd = mostRecentInterval + 1

                        // Walks the descending list, where two intervals are consecutive when the
                        // later number plus one equals the earlier. Example: [20, 19, 18, 15, 14]
                        // with currentInterval 20 gives a current streak of 3 starting at 18. The
                        // longest run stays 3, from 18 with end 21, because 15 and 14 only reach a
                        // run of 2.
                        for (current in 1 until sortedIntervals.size) {
                            val previous = sortedIntervals[current - 1]
                            val intervalNumber = sortedIntervals[current]

                            if (intervalNumber + 1 == previous) {
                                // The streak continues
                                runLength++

                                if (isCurrentStreak) {
                                    currentStreakLength++
                                    currentStreakStart = intervalNumber
                                }

                                if (runLength > longestStreakLength) {
                                    // longestStreakEnd is one past the newest interval of the
                                    // longest run, so it is read back with minus one. Example:
                                    // intervals [12, 11, 10] reach 10 with runLength 3, giving
                                    // start 10 and end 13, so the last interval is 12.
                                    longestStreakEnd = intervalNumber + runLength
                                    longestStreakLength = runLength
                                    longestStreakStart = intervalNumber
                                }
                            } else {
                                // The streak is broken
                                isCurrentStreak = false
                                // After a gap the current streak cannot resume, since
                                // isCurrentStreak stays false for the rest of the list.
                                runLength = 1
                            }
                        }

                        // The end time is 0 when the current streak is at least as long as the
                        // longest one, meaning the longest run is the ongoing one. In the example
                        // above both lengths are 3, so 0 is stored.
                        val longestStreakEndTime = if (currentStreakLength >= longestStreakLength) {
                            0L
                        } else {
                            // The number should represent the last interval of the longest streak
                            getTimestampForStreak(
                                longestStreakEnd - 1,
                                habit.isDailyHabit,
                                true
                            ).toEpochSecond()
                        }

                        // Arguments are passed as intervals, longest length, longest start
                        // seconds, longest end seconds, current length and current start seconds.
                        // With no current streak, currentStreakStart 0 is still converted, which
                        // for a daily habit gives epoch second 0.
                        HabitStreakDataJsonModel(
                            sortedIntervals,
                            longestStreakLength,
                            getTimestampForStreak(longestStreakStart, habit.isDailyHabit).toEpochSecond(),
                            longestStreakEndTime,
                            currentStreakLength,
                            getTimestampForStreak(currentStreakStart, habit.isDailyHabit).toEpochSecond()
                        )
                    }
                )

                // The model is saved even when no week was fetched, so timestampUpdated moves
                // forward on every run.
                saveHabitUserData(habit.habitType, newJsonModel)
            }
        }
    }
}
