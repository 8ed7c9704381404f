/*
 * Renders a single page of the habit completed sheet from a model stored in its arguments under
 * "habit_dialog_page". The page sets the title, icon and joined description, counts the habit's
 * current streak up from zero, and tints the background with the habit's color. After a short
 * delay it adds a confetti view in that same color. The streak interactor is injected at the start
 * of onViewCreated, which must happen before the streak lookup.
 */
package velrato.android.features.habits.presentation.bottomsheet

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.runDelayed
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.confetti.ConfettiView
import velrato.android.features.habits.databinding.FragmentHabitPagerBinding
import velrato.android.features.habits.domain.db.habitstreak.HabitStreakInteractor
import velrato.android.features.habits.injection.component.HabitFragmentComponent
import javax.inject.Inject

class HabitCompletedBottomSheetPageFragment @Inject constructor() : Fragment() {

    @Inject
    lateinit var habitStreakInteractor: HabitStreakInteractor

    private lateinit var confettiView: ConfettiView

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        FragmentHabitPagerBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (CommonInjector.componentProvider().getComponent(HabitFragmentComponent::class, this) as HabitFragmentComponent).injectHabitCompletedBottomSheetPageFragment(this)

        // A missing bundle or key yields null, and the whole block below is skipped, leaving the
        // inflated layout as it is.
        val statePageModel = arguments?.getSerializable("habit_dialog_page") as HabitCompletedBottomSheetModel?

        statePageModel?.let {
            val resources = requireContext().resources
            binding.pagerTitle.setText(it.titleId)
            binding.confirmationIcon.setImageResource(it.iconResId)
            // Joins the two strings with one space, so "A" and "B" display as "A B".
            val descriptionText = resources.getString(it.descriptionId) + " " + resources.getString(it.secondaryDescriptionId)
            binding.pagerDescription.text = descriptionText

            val habitUserData = habitStreakInteractor.loadHabitUserData(it.habitCompletedBottomSheetState.habitType)
            // No user data, no streak data or a zero streak all count as 0. That case hides the
            // count and its up indicator.
            val currentStreak = habitUserData?.streakDataJsonModel?.currentStreak ?: 0
            if (currentStreak > 0) {
                // Counts the text from 0 up to the streak over one second. A streak of 5 shows
                // integer values rising from 0 to 5 as frames update.
                val streakAnimator = ValueAnimator.ofInt(0, currentStreak)
                streakAnimator.duration = 1000L
                streakAnimator.addUpdateListener { animation ->
                    binding.streakCount.text = animation.animatedValue.toString()
                }

                streakAnimator.start()
            } else {
                binding.streakCount.gone()
                binding.streakUpIndicator.gone()
            }

            // Layers 1 and 2 of the background are tinted with the habit's color.
            val backgroundLayerDrawable = binding.confirmationBackground.background as? LayerDrawable
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other users of the same resource. If the background is not a LayerDrawable, or a
            // layer is not a GradientDrawable, the safe casts give null and that tint is skipped.
            val fillDrawable = backgroundLayerDrawable?.getDrawable(1)?.mutate() as? GradientDrawable
            val strokeDrawable = backgroundLayerDrawable?.getDrawable(2)?.mutate() as? GradientDrawable
            val colorResId = it.colorResId
            fillDrawable?.setColor(ContextCompat.getColor(requireContext(), colorResId))
            strokeDrawable?.setColor(ContextCompat.getColor(requireContext(), colorResId))

            // Runs 200 ms later. If the fragment has no activity by then, no confetti is added.
            200L runDelayed {
                activity?.let { fragmentActivity ->
                    confettiView = ConfettiView(fragmentActivity.applicationContext).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            binding.confettiContainer.height
                        )
                    }
                    // Index 0 draws the confetti beneath the container's other children. Its
                    // height copies the container's height at the moment the delayed block runs.
                    binding.confettiContainer.addView(confettiView, 0)
                    confettiView.start(ContextCompat.getColor(requireContext(), it.colorResId))
                }
            }
        }
    }

    companion object
}
