/*
 * Builds week views of habits, where each view pairs a habit with HabitDay entries holding its
 * daily goal and the progress drawn from that day's habit activities. getEnabledHabitsForWeek
 * keeps only open-ended habits, loads the whole week's activities in one query and groups them by
 * date string. The daily-goal paths take a map from day index (0 to 6) to habit for each type,
 * query activities one day at a time and mark days when the habit is not active as skipped.
 * computeDailyTotals is the shared step that reduces a day's activities to a completed/needed pair
 * for a habit type. All three injected fields must be set before any method runs.
 */
package velrato.android.features.habits.domain

import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.coaching.domain.db.client.ClientComposeHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.forEachSuspend
import velrato.android.features.habits.domain.model.habit.Habit
import velrato.android.features.habits.domain.model.habit.HabitDay
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.domain.model.habit.HabitWeek
import velrato.android.features.habits.domain.model.habitactivity.HabitActivity
import velrato.android.features.habits.domain.model.habitactivity.HabitActivityRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class HabitWeekInteractor @Inject constructor() {

    /**
     * These are lateinit fields, so calling a method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var habitInteractor: HabitInteractor

    @Inject
    lateinit var habitActivityRepository: HabitActivityRepository

    @Inject
    lateinit var habitFactory: HabitFactory

    /**
     * Note: Only returns [HabitWeek]s where there are [HabitDay]s
     */
    suspend fun getEnabledHabitsForWeek(weekFirstDay: Timestamp): List<HabitWeek> {
        val habits = habitInteractor.getHabitsForWeek(weekFirstDay)
        val openEndedHabits = habits.filter { it.isOpenEnded }
        // The copy is needed because mapToHabitWeeks takes an ArrayList. An empty habit list
        // yields an empty result, which is why only weeks with days are returned.
        return mapToHabitWeeks(ArrayList(openEndedHabits), weekFirstDay)
    }

    suspend fun getEnabledHabitsWithDailyGoalsForWeek(weekFirstDay: Timestamp): List<HabitWeek> {
        // One map per type: a map holds one habit per day index, so two types would overwrite each other.
        return HabitType.values().flatMap { habitType ->
            mapToHabitWeeksWithDailyGoals(
                habits = habitInteractor.habitRepository
                    .getHabitsMapForWeek(weekFirstDay, arrayOf(habitType))
                    .filterValues { it.isOpenEnded },
                weekFirstDay,
                includeDefaultHabits = false
            )
        }
    }

    suspend fun getHabitWithDailyGoalsForWeekByType(
        habitType: HabitType,
        weekFirstDay: Timestamp,
        includeDefaultHabits: Boolean
    ): HabitWeek? {
        // Types come from the map's values, so an empty map returns null even when
        // includeDefaultHabits is true.
        return mapToHabitWeeksWithDailyGoals(
            habits = habitInteractor.habitRepository.getHabitsMapForWeek(weekFirstDay, arrayOf(habitType)),
            weekFirstDay,
            includeDefaultHabits
        ).firstOrNull()
    }

    suspend fun mapToHabitWeeks(
        habits: ArrayList<Habit>,
        weekFirstDay: Timestamp
    ): List<HabitWeek> {
        val activities = habitActivityRepository.getActivitiesInRange(
            weekFirstDay.startOfWeek(),
            weekFirstDay.endOfWeek()
        )

        // Activities are grouped by their date string, so a lookup below only finds them if that
        // string matches the yyyy-MM-dd form built for each day.
        val activitiesByDate = mutableMapOf<String, MutableList<HabitActivity>>()
        for (activity in activities) {
            val dateActivities = activitiesByDate.getOrPut(activity.date) { ArrayList() }
            dateActivities.add(activity)
        }

        // The calendar is shared across the loop and moved one day forward at the end of each
        // pass, so it walks the seven days in order.
        val currentTimestampWeek = Timestamp.getCalendar(weekFirstDay.startOfWeek())
        val habitDaysByHabit = mutableMapOf<Habit, MutableList<HabitDay>>()
        repeat(7) {
            // Locale.ENGLISH keeps the formatted digits and separators fixed whatever the device
            // locale is.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(currentTimestampWeek.time)
            val dailyActivities = activitiesByDate[date] ?: emptyList()
            val currentDayTimestamp = ClientComposeHelper.toTimestamp(
                currentTimestampWeek,
                Timestamp
            )

            // Every habit sees the same day's activities, and no day is marked skipped on this
            // path.
            habits.forEach { habit ->
                val dailyTotals = computeDailyTotals(habit.habitType, dailyActivities)
                val habitDay = HabitDay(
                    timestamp = currentDayTimestamp,
                    total = habit.dailyGoal,
                    completed = dailyTotals.first,
                    partial = dailyTotals.second,
                    skipped = false
                )
                // Days are grouped by Habit equality, so two equal habits would share one list of
                // fourteen days. Output order follows the order in which habits were first
                // inserted.
                val existingDays = habitDaysByHabit.getOrPut(habit) { ArrayList() }
                existingDays.add(habitDay)
            }
            // Move one day forward
            currentTimestampWeek.add(Calendar.DAY_OF_YEAR, 1)
        }

        return habitDaysByHabit.map { (habit, habitDays) -> HabitWeek(habit, habitDays) }
    }

    fun mapToHabitWeeksWithDailyGoals(
        habits: Map<Int, Habit>,
        weekFirstDay: Timestamp,
        includeDefaultHabits: Boolean
    ): List<HabitWeek> {
        val allHabitTypesForWeek = habits.values
            .map { it.habitType }
            .distinct()

        val outHabitWeeks = ArrayList<HabitWeek>()

        allHabitTypesForWeek.forEachSuspend { habitType ->
            // Each type's HabitWeek gets its own days.
            val outHabitDays = ArrayList<HabitDay>()
            // This carries the most recent habit forward. For example, with STEPS habits at
            // indexes 0 and 4, days 0 to 3 use the first habit and days 4 to 6 use the second.
            var regularHabit: Habit? = null

            (0..6).forEachSuspend dayLoop@{ index ->
                // Only a habit of this type applies to this type's days.
                val potentialHabit = habits[index]?.takeIf { it.habitType == habitType }
                if (potentialHabit != null) {
                    regularHabit = potentialHabit
                }

                // Only show a HabitWeek if there is an existing Habit today
                if (regularHabit == null) {
                    // Without defaults, days before the first habit of this type are left out, so
                    // the list can hold fewer than seven days. With defaults, a factory habit
                    // fills those days until a real habit appears.
                    if (!includeDefaultHabits) {
                        // return@dayLoop to go to the next day
                        return@dayLoop
                    } else {
                        regularHabit = habitFactory.create(habitType)
                    }
                }

                // Once a habit is present, this is always the same object as regularHabit.
                val habit = potentialHabit ?: regularHabit!!

                val currentDayTimestampWeek = Timestamp.getCalendar(weekFirstDay.startOfWeek())
                currentDayTimestampWeek.add(Calendar.DAY_OF_YEAR, index)
                val currentDayTimestamp =
                    Timestamp(currentDayTimestampWeek.timeInMillis, TimeUnit.MILLISECONDS)
                // This makes one repository query per emitted day, so up to seven queries per
                // type.
                val activities = habitActivityRepository.getActivitiesInRange(
                    currentDayTimestamp.withTime(0, 0, 0),
                    currentDayTimestamp.endOfDay()
                )
                val dailyTotals = computeDailyTotals(habitType, activities)

                var isActive = false
                val habitCreated = habit.created
                val habitEnd = habit.timestampEnd
                // A timestampEnd of zero is treated the same as null, meaning the habit is
                // open-ended.
                if (habit.isDailyHabit) {
                    // open ended
                    if (habitEnd == null || habitEnd.toMillis() == 0L) {
                        // An open-ended daily habit is active from the start of its creation day
                        // onward.
                        if (currentDayTimestamp.isAfter(habitCreated.withTime(0, 0, 0)) ||
                            currentDayTimestamp.isSameAs(habitCreated.withTime(0, 0, 0))
                        ) {
                            isActive = true
                        }
                    } else {
                        // Both sides are end-of-day values, so the end day itself compares equal
                        // and counts as skipped. For example, with an end on Wednesday, Tuesday is
                        // active and Wednesday is not. The creation date is not checked here.
                        isActive = habitEnd.endOfDay().isAfter(currentDayTimestamp.endOfDay())
                    }
                } else {
                    // open ended
                    if (habitEnd == null || habitEnd.toMillis() == 0L) {
                        // An open-ended weekly habit is active from the start of the week it was
                        // created in.
                        if (currentDayTimestamp.isAfter(habitCreated.startOfWeek()) ||
                            currentDayTimestamp.isSameAs(habitCreated.startOfWeek())
                        ) {
                            isActive = true
                        }
                    } else {
                        // This compares against the start of the week, so all seven days get the
                        // same result.
                        isActive = habitEnd.endOfDay().isAfter(currentDayTimestamp.startOfWeek())
                    }
                }

                outHabitDays.add(
                    HabitDay(
                        timestamp = currentDayTimestamp,
                        total = habit.dailyGoal,
                        completed = dailyTotals.first,
                        partial = dailyTotals.second,
                        skipped = !isActive
                    )
                )
            }

            // A type with no habit that week, and no default, adds no HabitWeek. The week reports
            // the last habit it carried.
            if (regularHabit != null) {
                outHabitWeeks.add(
                    HabitWeek(
                        habit = regularHabit!!,
                        days = outHabitDays
                    )
                )
            }
        }

        return outHabitWeeks
    }

    companion object {
        /**
         * @return Pair<Completed, Needed>
         */
        fun computeDailyTotals(
            habitType: HabitType,
            dailyActivities: List<HabitActivity>
        ): Pair<Float, Float> {

            // This when is an expression over the enum, so a new HabitType will not compile until
            // it gets a branch here.
            return when (habitType) {
                HabitType.STEPS -> {
                    // Only done activities with positive steps count. The filter ensures steps is
                    // non-null for the !! below. For steps, needed is always 0.
                    val stepActivities = dailyActivities
                        .filter { it.activity.done && (it.activity.steps ?: 0) > 0 }
                    val totalSteps = stepActivities.sumOf { it.activity.steps!! }
                    Pair(totalSteps.toFloat(), 0f)
                }

                HabitType.CARDIO -> {
                    // Only cardio with intensity above 4.5 counts. Done minutes go to completed
                    // and not-done minutes go to needed, so 90 seconds adds 1.5.
                    val cardioActivities = dailyActivities
                        .filter { it.type == Type.CARDIO }
                        .filter { it.intensity > 4.5 }
                    var completedValue = 0f
                    var neededValue = 0f

                    // Durations are converted from seconds to minutes
                    cardioActivities.forEach { activity ->
                        if (activity.activity.done) {
                            completedValue += (activity.activity.duration.toSeconds() / 60f)
                        } else {
                            neededValue += (activity.activity.duration.toSeconds() / 60f)
                        }
                    }
                    Pair(completedValue, neededValue)
                }

                HabitType.STRENGTH -> {
                    // Each activity adds its number of sets, to completed when done and to needed
                    // otherwise.
                    val strengthActivities = dailyActivities
                        .filter { it.type == Type.STRENGTH }
                    var completedValue = 0f
                    var neededValue = 0f

                    strengthActivities.forEach { activity ->
                        if (activity.activity.done) {
                            completedValue += activity.activity.sets.size
                        } else {
                            neededValue += activity.activity.sets.size
                        }
                    }
                    Pair(completedValue, neededValue)
                }
            }
        }
    }
}
