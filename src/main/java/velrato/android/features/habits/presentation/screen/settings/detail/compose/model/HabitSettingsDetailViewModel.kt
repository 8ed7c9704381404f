/*
 * Applies the pending edits in HabitSettingsDetailState to a habit and writes the result to
 * storage. saveChanges compares the pending goal, preferred days and enabled flag with the current
 * habit. When the old habit must end, it goes through saveHabit. Otherwise the habit is either
 * replaced in place or a new one is inserted from HabitFactory, and the written habit is stored as
 * newHabit in state. Afterwards the streak user data's update time is moved back seven days and
 * the local streak history is refreshed.
 */
package velrato.android.features.habits.presentation.screen.settings.detail.compose.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.BaseViewModel
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.db.habit.HabitDataMapper
import velrato.android.features.habits.domain.db.habit.operation.InsertHabits
import velrato.android.features.habits.domain.db.habit.operation.ReplaceHabits
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.domain.model.habit.Habit
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Calendar
import java.util.concurrent.TimeUnit

class HabitSettingsDetailViewModel(
    initialState: HabitSettingsDetailState,
    private val habitDataMapper: HabitDataMapper,
    private val habitFactory: HabitFactory,
    private val habitStreakInteractor: HabitStreakInteractor
) : BaseViewModel<HabitSettingsDetailState>(
    MutableStateFlow(initialState)
) {

    /**
     * Stamps the habit as ended and modified now, publishes that copy as newHabit, then replaces
     * the stored record with it.
     */
    suspend fun saveHabit(habit: Habit) {
        val now = Timestamp.now()
        val newHabit = habit.copy(
            timestampEnd = Timestamp.now(),
            modified = now
        )

        updateState(currentState().copy(newHabit = newHabit))

        ReplaceHabits(arrayListOf(newHabit)).execute()
    }

    suspend fun saveChanges() {
        val habitItem = currentState().habitSettingsDetailItem ?: return
        updateState(currentState().copy(isSaving = true))
        val currentHabit = habitItem.habit
        val timestampCreated = currentHabit.created
        // A daily habit counts as new only if it was created today. For any other habit the check
        // is whether its creation time lies before the current moment.
        val creationDateIsToday = if (currentHabit.isDailyHabit) {
            timestampCreated.isToday()
        } else {
            timestampCreated.isBefore(Timestamp.now())
        }
        val wasEnabled = currentHabit.isOpenEnded

        // If no goal or days were picked and the enabled flag matches isOpenEnded, there is
        // nothing to write, so the save stops here.
        if (currentState().newPreferredDays == null && currentState().newGoal == null && currentState().isHabitEnabled == wasEnabled) {
            // no change expected
            return
        }

        if (!currentState().isHabitEnabled) {
            saveHabit(currentHabit)
            // nothing else to do
            return
        }

        // A habit created on an earlier day that was enabled is saved first, ended now and
        // stamped with its modified time, before its replacement is inserted.
        if (!creationDateIsToday && wasEnabled) {
            saveHabit(currentHabit)
        }

        // For example, a pending newGoal of 5 becomes 5.0f. With no pending goal, the habit's
        // existing dailyGoal is reused.
        val goal = currentState().newGoal?.toFloat() ?: habitItem.habit.dailyGoal
        // Picked days apply only when the item's picker is enabled. If the picker is off or no
        // days were picked, the habit's current preferred days are kept.
        val preferredDays = (if (habitItem.isPickerEnabled) {
            currentState().newPreferredDays
        } else {
            null
        }) ?: currentHabit.preferredDays

        // A habit created today is replaced in place and its end cleared.
        // Otherwise a new habit is inserted from the factory, carrying over the old
        // latest-completed timestamp.
        if (creationDateIsToday) {
            val updatedHabit = habitItem.habit.copy(
                dailyGoal = goal,
                preferredDays = preferredDays,
                timestampEnd = null,
                modified = Timestamp.now()
            )

            updateState(
                currentState().copy(newHabit = updatedHabit)
            )

            ReplaceHabits(arrayListOf(updatedHabit)).execute()
        } else {
            val habitType = habitItem.habit.habitType
            val newHabit = habitFactory.create(
                habitType,
                goal,
                preferredDays,
                habitItem.habit.timestampLatestDayCompleted
            )

            updateState(
                currentState().copy(newHabit = newHabit)
            )

            InsertHabits(
                listOf(newHabit)
            ).execute()
        }

        val habitUserData = habitStreakInteractor.loadHabitUserData(currentHabit.habitType)
        // When no user data is stored for the habit type, this step is skipped, but the streak
        // history update below still runs.
        if (habitUserData != null) {
            val timestampUpdatedCalendar = Timestamp.now().toCalendar()
            // For example, if it is now the 10th, timestampUpdated becomes the same clock time on
            // the 3rd.
            timestampUpdatedCalendar.add(Calendar.DAY_OF_YEAR, -7)

            val timestampUpdatedMillis = timestampUpdatedCalendar.timeInMillis
            habitUserData.timestampUpdated = Timestamp(timestampUpdatedMillis, TimeUnit.MILLISECONDS).toLongValue()

            habitStreakInteractor.saveHabitUserData(currentHabit.habitType, habitUserData)
        }

        habitStreakInteractor.updateLocalStreakHistory(currentHabit.habitType)
    }

    fun setBottomSheetType(bottomSheetType: BottomSheetType) {
        updateState(currentState().copy(bottomSheetType = bottomSheetType))
    }

    /**
     * Selects which picker sheet the screen shows; NONE means no sheet is open.
     */
    enum class BottomSheetType {
        NONE,
        GOAL_PICKER,
        PREFERRED_DAYS
    }
}
