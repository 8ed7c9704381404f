/*
 * Declares two Dagger components over AppModule and builds them on request. AppComponent fills
 * AlarmReceiver and hands out device models and the reminder controller. ActivityComponent is made
 * per activity by its factory, which binds that activity into the graph before any target is
 * injected. Injector builds a new component on every call. registerComponents gives CommonInjector
 * one builder per habit component class, to be called with the matching host.
 */
package velrato.android.virtuagym.data.injection

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.scope.ActivityScope
import velrato.android.features.devices.domain.model.pulse.NeoHealthPulse
import velrato.android.features.devices.domain.model.thirdparty.garmin.GarminDevice
import velrato.android.features.devices.domain.model.thirdparty.myzone.MyzoneDevice
import velrato.android.features.devices.domain.model.thirdparty.other.OtherOpenBluetoothDevice
import velrato.android.features.habits.injection.component.DaggerHabitActivityComponent
import velrato.android.features.habits.injection.component.DaggerHabitFragmentComponent
import velrato.android.features.habits.injection.component.DaggerHabitViewComponent
import velrato.android.features.habits.injection.component.HabitActivityComponent
import velrato.android.features.habits.injection.component.HabitFragmentComponent
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ScheduleWebviewActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProStatusCard
import velrato.android.virtuagym.presentation.widget.card.coachfinder.products.view.CoachProductsCard
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard
import velrato.android.virtuagym.presentation.widget.dialog.upgradeplan.UpgradeMembershipDialog
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView

/** Injects the app's receivers. */
@Component(modules = [AppModule::class])
interface AppComponent {
    fun inject(receiver: AlarmReceiver)

    /** The heart-rate devices the user can be offered. */
    fun neoHealthPulse(): NeoHealthPulse
    fun garminDevice(): GarminDevice
    fun myzoneDevice(): MyzoneDevice
    fun otherOpenBluetoothDevice(): OtherOpenBluetoothDevice

    fun reminderNotificationController(): ReminderNotificationController
}

/** Injects the app's activities that are not part of a feature component. */
@ActivityScope
@Component(modules = [AppModule::class])
interface ActivityComponent {
    /**
     * Each target calls inject with itself after it is created, because the platform or a layout
     * creates these objects, not Dagger.
     */
    fun inject(activity: ScheduleWebviewActivity)
    fun inject(target: WorkoutHistoryActivity)
    fun inject(target: ActivitiesExploreCard)
    fun inject(target: CoachUserProfileCard)
    fun inject(target: WorkoutsLibraryCard)
    fun inject(target: ClubMemberProStatusCard)
    fun inject(target: CoachProductsCard)
    fun inject(target: ChallengeExploreCard)
    fun inject(target: EventExploreCard)
    fun inject(target: JoinedGroupsCard)
    fun inject(target: NutritionHistoryCard)
    fun inject(target: UpgradeMembershipDialog)
    fun inject(target: NavigationItemView)

    fun inject(activity: ComposePostActivity)

    /**
     * This is the only way to build the component, so the activity must be given up front.
     */
    @Component.Factory
    interface Factory {
        // @BindsInstance makes this activity the graph's Activity, so any @Inject constructor
        // asking for an Activity receives this one.
        fun create(@BindsInstance activity: Activity): ActivityComponent
    }
}

object Injector {
    /**
     * Nothing is cached: each call builds a new component, so the objects it provides are not
     * shared with those from earlier calls.
     */
    fun component(): AppComponent = DaggerAppComponent.create()

    fun activityComponent(activity: Activity): ActivityComponent = DaggerActivityComponent.factory().create(activity)

    /** Lets CommonInjector build the feature components. */
    fun registerComponents() {
        // Registered under the component's class. The lambda gets the host untyped and casts it,
        // so passing a host of another kind throws ClassCastException.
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
