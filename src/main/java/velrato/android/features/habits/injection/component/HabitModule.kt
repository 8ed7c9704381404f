package velrato.android.features.habits.injection.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.Fragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import velrato.android.common.presentation.navigation.IHabitsNavigator
import velrato.android.features.habits.presentation.navigation.NavigatorHabits
import velrato.android.virtuagym.data.injection.AppModule

/**
 * The habit components' bindings: the app's and the navigator.
 */
@Module(includes = [AppModule::class])
abstract class HabitModule {
    @Binds
    abstract fun habitsNavigator(navigator: NavigatorHabits): IHabitsNavigator
}

/** The activity that a fragment belongs to. */
@Module
object HabitFragmentModule {
    @Provides
    fun activity(fragment: Fragment): Activity = fragment.requireActivity()
}

/** The activity that a view belongs to. */
@Module
object HabitViewModule {
    @Provides
    fun activity(view: View): Activity = activityOf(view.context)

    fun activityOf(context: Context): Activity =
        context as? Activity ?: activityOf((context as ContextWrapper).baseContext)
}
