/*
 * Supplies one HabitCompletedBottomSheetPageFragment per model. Only the visible page is resumed,
 * and pages that are not kept are destroyed with their state saved.
 */
package velrato.android.features.habits.presentation.bottomsheet

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** A page per completed habit; each page reads its model under "habit_dialog_page". */
class HabitCompletedBottomSheetPagerAdapter(
    fragmentManager: FragmentManager,
    private val models: List<HabitCompletedBottomSheetModel>,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = models.size

    /**
     * bundleOf throws unless the model is of a type a Bundle can hold, such as Parcelable or
     * Serializable.
     */
    override fun getItem(position: Int): Fragment =
        HabitCompletedBottomSheetPageFragment().apply { arguments = bundleOf("habit_dialog_page" to models[position]) }
}
