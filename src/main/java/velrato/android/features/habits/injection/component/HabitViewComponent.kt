/*
 * Dagger component, scoped to one view, that injects the habit widgets and the introduction
 * dialog, combining HabitModule with HabitViewModule. The owning view is handed to Factory.create
 * and bound by instance as View, so modules can build view-dependent objects. Each widget then
 * calls its own inject method to receive its dependencies.
 */
package velrato.android.features.habits.injection.component

import android.view.View
import dagger.BindsInstance
import dagger.Component
import velrato.android.common.injection.scope.ViewScope
import velrato.android.features.habits.presentation.bottomsheet.HabitIntroductionDialog
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget
import velrato.android.features.habits.presentation.widget.habitweek.view.HabitWeekWidgetView

@ViewScope
@Component(modules = [HabitModule::class, HabitViewModule::class])
interface HabitViewComponent {
    fun injectHabitPlanOverviewWidget(widget: HabitPlanOverviewWidget)
    fun injectHabitsWeekOverviewWidget(widget: HabitsWeekOverviewWidget)
    fun injectHabitWeekWidgetView(widget: HabitWeekWidgetView)
    fun injectHabitIntroductionDialog(dialog: HabitIntroductionDialog)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance view: View): HabitViewComponent
    }
}
