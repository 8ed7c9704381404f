package velrato.android.features.habits.injection.component

import dagger.Component
import velrato.android.common.injection.scope.FragmentScope
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetFragment
import velrato.android.features.habits.presentation.bottomsheet.HabitCompletedBottomSheetPageFragment

/**
 * Fragment-scoped component that injects both the completed-habit sheet and each of its pager
 * pages.
 */
@FragmentScope
@Component
interface HabitFragmentComponent {
    fun injectHabitCompletedBottomSheetFragment(bottomSheet: HabitCompletedBottomSheetFragment)
    fun injectHabitCompletedBottomSheetPageFragment(page: HabitCompletedBottomSheetPageFragment)
}
