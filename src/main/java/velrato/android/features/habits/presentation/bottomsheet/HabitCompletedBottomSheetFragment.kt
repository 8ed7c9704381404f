/*
 * Shows one or more habit completions as swipeable pages in an expanded bottom sheet. A caller
 * sets habitCompletedBottomSheetStateList before the view is created. onViewCreated wraps each
 * state in a model and hands the models to a pager adapter that uses the child fragment manager.
 * It shows the page indicator only when there are at least two pages, and it injects the fragment
 * last.
 */
package velrato.android.features.habits.presentation.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.visible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.bottomsheet.CustomBottomSheetDialog
import velrato.android.features.habits.databinding.DialogHabitGoalConfirmationBinding
import velrato.android.features.habits.injection.component.HabitFragmentComponent
import velrato.android.virtuagym.pro.invictussportcenter.R

class HabitCompletedBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Inflated on first access from onCreateView, so binding.root is the same view that
     * onViewCreated later fills.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DialogHabitGoalConfirmationBinding.inflate(layoutInflater)
    }

    private lateinit var pagerAdapter: HabitCompletedBottomSheetPagerAdapter
    /**
     * Must be assigned before onViewCreated runs on a fresh sheet, otherwise reading the lateinit
     * throws. It is held only in this field.
     */
    lateinit var habitCompletedBottomSheetStateList: List<HabitCompletedBottomSheetState>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the app's custom dialog and expands it at once, so the sheet opens at full height
        // rather than peeking.
        return CustomBottomSheetDialog(requireContext()).apply { expand() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A recreated sheet is a new instance whose state list was never set, so it dismisses
        // itself instead of rebuilding pages. State loss is allowed because this can happen during
        // restoration.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        // Keeps the order of the state list, so the first state becomes the first page.
        val statePageModels = mutableListOf<HabitCompletedBottomSheetModel>()
        habitCompletedBottomSheetStateList.forEach {
            statePageModels.add(HabitCompletedBottomSheetModel(it))
        }

        pagerAdapter = HabitCompletedBottomSheetPagerAdapter(childFragmentManager, statePageModels)

        binding.viewPager.adapter = pagerAdapter

        // For example, a single completed habit gives one page, so the dots are hidden. Two or
        // more pages attach the indicator to the pager, starting at page 0, with stroke and fill
        // in the secondary text color.
        if (statePageModels.size > 1) {
            binding.indicator.apply {
                setViewPager(binding.viewPager)
                currentItem = 0
                strokeColor = ContextCompat.getColor(requireContext(), R.color.fg_text_secondary)
                fillColor = ContextCompat.getColor(requireContext(), R.color.fg_text_secondary)
            }.visible()
        } else {
            binding.indicator.gone()
        }

        (CommonInjector.componentProvider().getComponent(HabitFragmentComponent::class, this) as HabitFragmentComponent).injectHabitCompletedBottomSheetFragment(this)

        // Passes null instead of the real bundle. The restored case has already returned above, so
        // only a fresh creation reaches this call.
        super.onViewCreated(view, null)
    }
}
