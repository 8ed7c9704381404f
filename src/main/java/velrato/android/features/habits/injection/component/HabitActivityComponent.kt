/*
 * Dagger component, scoped to one activity, that injects the four habit screens from the bindings
 * in HabitModule. A caller builds it through Factory.create with the current activity, which
 * becomes available inside the graph as a plain Activity. The caller then invokes the inject
 * method for its own screen class, which fills that screen's @Inject members.
 */
package velrato.android.features.habits.injection.component

import android.app.Activity
import dagger.BindsInstance
import dagger.Component
import velrato.android.common.injection.scope.ActivityScope
import velrato.android.features.habits.presentation.screen.detail.HabitDetailActivity
import velrato.android.features.habits.presentation.screen.history.view.HabitsOverviewActivity
import velrato.android.features.habits.presentation.screen.settings.detail.view.HabitSettingsDetailActivity
import velrato.android.features.habits.presentation.screen.settings.overview.view.HabitSettingsActivity

@ActivityScope
@Component(modules = [HabitModule::class])
interface HabitActivityComponent {
    fun injectHabitsOverviewActivity(activity: HabitsOverviewActivity)
    fun injectHabitDetailActivity(activity: HabitDetailActivity)
    fun injectHabitSettingsDetailActivity(activity: HabitSettingsDetailActivity)
    fun injectHabitSettingsActivity(activity: HabitSettingsActivity)

    @Component.Factory
    interface Factory {
        // The activity passed here is bound by instance, so modules can ask for Activity without
        // declaring a provider for it.
        fun create(@BindsInstance activity: Activity): HabitActivityComponent
    }
}
