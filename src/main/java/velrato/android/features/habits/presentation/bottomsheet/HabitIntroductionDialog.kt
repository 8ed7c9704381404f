/*
 * Builds a dialog that shows three starter habit cards and calls an optional listener when it
 * closes. The binding is inflated once and returned as the root view. onViewCreated injects the
 * fragment first, then asks the factory for steps, cardio and strength habits, empties the three
 * row layouts and adds one card widget per habit.
 */
package velrato.android.features.habits.presentation.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.dialog.RoundedCornerDialogFragment
import velrato.android.common.presentation.widget.dialog.base.OkDialog
import velrato.android.features.habits.databinding.DialogHabitIntroductionBinding
import velrato.android.features.habits.domain.HabitFactory
import velrato.android.features.habits.domain.model.habit.HabitType
import velrato.android.features.habits.injection.component.HabitViewComponent
import velrato.android.features.habits.presentation.widget.habitcard.HabitCardWidget
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.math.ceil

/**
 * Shows the three starter habit cards; the listener is told when the dialog goes away, by whatever
 * route. A dialog that the system recreates (after a rotation) has no listener to tell.
 */
class HabitIntroductionDialog(
    private val listener: OkDialog.OkClickedListener? = null,
) : RoundedCornerDialogFragment() {
    /**
     * This is lateinit and is set only by the injection call in onViewCreated, so reading it
     * before that call throws.
     */
    @Inject
    lateinit var habitFactory: HabitFactory

    /**
     * onCreateView builds this on first use and onViewCreated reuses it, so both see the same
     * views; NONE mode skips locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DialogHabitIntroductionBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onDismiss(dialog: DialogInterface) {
        // Passes the fragment's own dialog rather than the callback argument; with no listener
        // nothing runs.
        listener?.onOkClicked(this.dialog)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding.okButton.setOnClickListener { dismiss() }
        setRoundCornerBackground(binding.habitDialog, 90)
        (CommonInjector.componentProvider().getComponent(HabitViewComponent::class, view) as HabitViewComponent)
            .injectHabitIntroductionDialog(this)

        val habits =
            listOf(
                habitFactory.create(HabitType.STEPS),
                habitFactory.create(HabitType.CARDIO),
                habitFactory.create(HabitType.STRENGTH),
            )

        val layouts =
            mapOf(
                1 to binding.habitCardGridRow1,
                2 to binding.habitCardGridRow2,
                3 to binding.habitCardGridRow3,
            )

        // The rows are emptied first so that a repeat pass through onViewCreated does not stack
        // extra cards.
        layouts.forEach {
            it.value.removeAllViews()
        }

        habits.forEachIndexed { index, habit ->
            val habitCardWidget = HabitCardWidget(requireContext())
            habitCardWidget.setData(habit)
            // A width of 0 with weight 1 splits each row's width equally among its cards.
            habitCardWidget.layoutParams =
                LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1f,
                )

            // The row is ceil((index + 1) / 3): indexes 0, 1 and 2 give 1/3, 2/3 and 1, so all
            // three land in row 1, and index 3 would give row 2. A key with no row gives null, and
            // that card is skipped.
            val row = layouts[ceil((index + 1.0) / 3).toInt()]
            row?.addView(habitCardWidget)
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
