/*
 * Fragment-scoped Dagger component for the habit completed sheet and its pages, built on
 * HabitModule plus HabitFragmentModule. Factory.create takes the fragment being injected and binds
 * it as a Fragment, and each fragment then calls its matching inject method from onViewCreated.
 */
package velrato.android.features.habits.injection.component

import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import velrato.android.common.injection.scope.FragmentScope
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetFragment
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetPageFragment

@FragmentScope
@Component(modules = [HabitModule::class, HabitFragmentModule::class])
interface HabitFragmentComponent {
    fun injectHabitCompletedBottomSheetFragment(bottomSheet: HabitCompletedBottomSheetFragment)
    fun injectHabitCompletedBottomSheetPageFragment(page: HabitCompletedBottomSheetPageFragment)

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance fragment: Fragment): HabitFragmentComponent
    }
}
