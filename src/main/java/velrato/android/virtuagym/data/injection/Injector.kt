package velrato.android.virtuagym.data.injection

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.scope.ActivityScope
import velrato.android.features.habits.injection.component.DaggerHabitActivityComponent
import velrato.android.features.habits.injection.component.DaggerHabitFragmentComponent
import velrato.android.features.habits.injection.component.DaggerHabitViewComponent
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.injection.component.HabitFragmentComponent
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import velrato.android.virtuagym.presentation.screen.schedule.webview.ScheduleWebviewActivity

/** Injects the app's receivers. */
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(receiver: AlarmReceiver)
}

/** Injects the app's activities that are not part of a feature component. */
@ActivityScope
@Component(modules = [AppModule::class])
interface ActivityComponent {
    fun inject(activity: ScheduleWebviewActivity)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance activity: Activity): ActivityComponent
    }
}

object Injector {
    fun component(): AppComponent = DaggerAppComponent.create()

    fun activityComponent(activity: Activity): ActivityComponent = DaggerActivityComponent.factory().create(activity)

    /** Lets CommonInjector build the feature components. */
    fun registerComponents() {
        CommonInjector.register(HabitActivityComponent::class) {
            DaggerHabitActivityComponent.factory().create(it as Activity)
        }
        CommonInjector.register(HabitFragmentComponent::class) {
            DaggerHabitFragmentComponent.factory().create(it as Fragment)
        }
        CommonInjector.register(HabitViewComponent::class) {
            DaggerHabitViewComponent.factory().create(it as View)
        }
    }
}
