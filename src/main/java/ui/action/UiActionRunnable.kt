/*
 * Runs one deferred UI action, chosen by an integer type, as a plain Runnable. run() casts the
 * untyped target and argument to the pair that branch expects and calls the matching private
 * overload. Types 0 to 16 each have their own branch, and every other value falls through to the
 * HomeMeProductsCard branch. If the target or argument does not match the casts of its branch, a
 * ClassCastException is thrown when the runnable executes, not when it is built. An instance holds
 * only its three constructor values and shares no state between runs.
 */
package ui.action

import android.animation.AnimatorSet
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.transition.TransitionManager
import com.google.common.util.concurrent.ListenableFuture
import velrato.android.common.extensions.removeCheckChangedListener
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.selection.Selectable
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.features.progress.presentation.screen.overview.metrics.view.ProgressMetricsFragment
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.LinkedCheckedChangeListener
import velrato.android.ui.activity.presentation.screen.activity.history.view.ParallelLinearLayoutManager
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectLinkedActivitiesItemViewHolder
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubNameHeader
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderStateHandler
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.onboarding.coach.view.MyCoachBreadCrumbFragment
import velrato.android.virtuagym.presentation.screen.scanner.presenter.QrCapturePresenter
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.CallbackRunnable
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard
import velrato.android.virtuagym.presentation.widget.card.productscard.view.ClubMemberCreditItemAdapter
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlin.math.roundToInt

/**
 * target and argument are typed Any so one class can carry all eighteen actions. The caller must
 * pair them with the type whose branch casts them correctly.
 */
class UiActionRunnable(
    val type: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> run(
                target as ProgressMetricsFragment,
                argument as List<*>
            )
            1 -> run(
                target as VideoWorkoutOverviewActivity,
                argument as String
            )
            2 -> run(
                target as ParallelLinearLayoutManager,
                argument as LinearSmoothScroller
            )
            3 -> run(
                target as ActivityListItemViewHolder,
                argument as View
            )
            4 -> run(
                target as BrandAwareCheckBox,
                argument as CanSelectLinkedActivitiesItemViewHolder
            )
            5 -> run(
                target as ChallengeOverviewActivity,
                argument as String
            )
            6 -> run(
                target as ClubNameHeader,
                argument as ClubContactItem
            )
            7 -> run(
                target as ClubServicesCard,
                argument as ClubServicesItem
            )
            8 -> run(
                target as ClubFinderActivity,
                argument as ClubFinderAnimatorHandler
            )
            9 -> run(
                target as CoachClientBankForm,
                argument as String
            )
            10 -> run(
                target as DiaryActivity,
                argument as ListItem
            )
            11 -> run(
                target as TextView,
                argument as GroupDetailHeaderItemDelegateAdapter.ViewHolder
            )
            12 -> run(
                target as MyCoachBreadCrumbFragment,
                argument as View
            )
            13 -> run(
                target as QrCapturePresenter,
                argument as ListenableFuture<*>
            )
            14 -> run(
                target as TrainingDetailsOnboardingActivity,
                argument as Function0<*>
            )
            15 -> run(
                target as WorkoutOverviewActivity,
                argument as String
            )
            // Only the List type is checked here, because the element type is erased. A list
            // holding something other than ProductItem fails later, wherever an element is read as
            // a ProductItem.
            16 -> run(
                target as ClubMemberProductCard,
                argument as List<ClubMemberCreditItemAdapter.ProductItem>
            )
            else -> run(
                target as HomeMeProductsCard,
                argument as List<ClubMemberCreditItemAdapter.ProductItem>
            )
        }
    }

    /**
     * endTransitions first finishes any transition still running on productsContainer. The adapter
     * then gets the whole new list, and notifyDataSetChanged rebinds every row instead of
     * animating single changes.
     */
    private fun run(card: ClubMemberProductCard, productItems: List<ClubMemberCreditItemAdapter.ProductItem>) {
        TransitionManager.endTransitions(card.binding.productsContainer)
        card.adapter.items = productItems
        card.adapter.notifyDataSetChanged()
    }

    /**
     * Same steps as the ClubMemberProductCard overload: end pending transitions on
     * productsContainer, replace all items, then rebind the whole adapter.
     */
    private fun run(card: HomeMeProductsCard, productItems: List<ClubMemberCreditItemAdapter.ProductItem>) {
        TransitionManager.endTransitions(card.binding.productsContainer)
        card.adapter.items = productItems
        card.adapter.notifyDataSetChanged()
    }

    /**
     * Both listeners are removed before isChecked is written, so restoring the selected state from
     * the holder's item does not fire a change callback. The listener is attached again only after
     * the value is set. The item must implement Selectable, or the cast throws.
     */
    private fun run(checkBox: BrandAwareCheckBox, holder: CanSelectLinkedActivitiesItemViewHolder) {
        checkBox.removeCheckChangedListener()
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = (holder.item as Selectable).isSelected()
        checkBox.setOnCheckedChangeListener(LinkedCheckedChangeListener(holder, 2))
    }

    private fun run(footerText: TextView, viewHolder: GroupDetailHeaderItemDelegateAdapter.ViewHolder) {
        GroupDetailHeaderItemDelegateAdapter.ViewHolder.expandText(footerText, viewHolder)
    }

    private fun run(activity: WorkoutOverviewActivity, filter: String) {
        activity.binding.searchField.setText(filter)
    }

    private fun run(activity: VideoWorkoutOverviewActivity, filter: String) {
        activity.binding.searchField.setText(filter)
    }

    private fun run(activity: ChallengeOverviewActivity, filter: String) {
        activity.binding.searchField.setText(filter)
    }

    private fun run(headerItem: ClubNameHeader, item: ClubContactItem) {
        ClubNameHeader.showItem(headerItem, item)
    }

    private fun run(card: ClubServicesCard, servicesItem: ClubServicesItem) {
        ClubServicesCard.showItem(card, servicesItem)
    }

    /**
     * An IllegalArgumentException from startSmoothScroll is caught and dropped, so the runnable
     * returns normally and no scroll happens.
     */
    private fun run(layoutManager: ParallelLinearLayoutManager, smoothScroller: LinearSmoothScroller) {
        try {
            layoutManager.startSmoothScroll(smoothScroller)
        } catch (e: IllegalArgumentException) {
            // The scroll is skipped when it cannot be started
        }
    }

    private fun run(activity: TrainingDetailsOnboardingActivity, onFadeInCompleted: Function0<*>) {
        // After a 1200 ms delay the view grows to three times its size on both axes while fading
        // to alpha 0 over 400 ms. onFadeInCompleted is wrapped in CallbackRunnable as the end
        // action.
        activity.binding.animatedView.animate().scaleY(3.0f).scaleX(3.0f).alpha(0.0f).setStartDelay(1200L).setDuration(400L).setInterpolator(AccelerateDecelerateInterpolator()).withEndAction(CallbackRunnable(onFadeInCompleted, 2)).start()
    }

    private fun run(activity: DiaryActivity, listItem: ListItem) {
        // stopScroll halts any fling in progress, so it cannot carry the list away from the
        // position jumped to next.
        activity.binding.recyclerView.stopScroll()
        activity.binding.recyclerView.scrollToPosition(activity.adapter.items.indexOf(listItem))
    }

    /**
     * Enlarges the checkbox's touch area through a TouchDelegate installed on parent. getHitRect
     * gives the checkbox bounds in its parent's coordinates.
     */
    private fun run(holder: ActivityListItemViewHolder, parent: View) {
        val bounds = Rect()
        val checkBox = holder.binding.checkbox
        checkBox.getHitRect(bounds)

        val resources = holder.itemView.resources
        val addedIncrease = resources.getDimensionPixelSize(R.dimen.keyline1)

        bounds.top -= addedIncrease
        bounds.left -= addedIncrease
        bounds.right += addedIncrease
        // Each edge moves outward by keyline1 in pixels. For example, a hit rect of (10, 10, 58,
        // 58) with keyline1 = 16 px becomes (-6, -6, 74, 74).
        bounds.bottom += addedIncrease

        parent.touchDelegate = TouchDelegate(bounds, checkBox)
    }

    /**
     * Removes metric views beyond the number of categories. With 5 children and 3 categories, diff
     * is 2 and the children at indices 3 and 4 are removed. With equal or fewer children nothing
     * changes, and an empty list removes every child.
     */
    private fun run(fragment: ProgressMetricsFragment, categories: List<*>) {
        val limit = categories.size
        val diff = fragment.binding.metricsContainer.childCount - limit
        if (diff > 0) {
            fragment.binding.metricsContainer.removeViews(limit, diff)
        }
    }

    /**
     * Chooses the finder animation from the search query and the state stored in
     * ClubFinderStateHandler. Each branch that animates attaches a StateChangeListener carrying
     * the state it moves to, 3 or 2.
     */
    private fun run(activity: ClubFinderActivity, animatorHandler: ClubFinderAnimatorHandler) {
        if (activity.searchQuery.isEmpty()) {
            when (ClubFinderStateHandler.getInstance().currentState()) {
                // When the state is already 3, it is only set to 3 again and nothing is animated.
                3 -> ClubFinderStateHandler.getInstance().updateState(3)
                else -> {
                    // The FAB rises by exactly the footer's measured height. For example, with
                    // originalY 900 and a footer 200 px tall, it moves to y 700 while the footer
                    // slides up, both over 400 ms.
                    val contentViewHeight = animatorHandler.footer!!.measuredHeight
                    val fabContainer = animatorHandler.fabContainer!!
                    val set = AnimatorSet().apply {
                        duration = 400L
                        playTogether(
                            fabContainer.createMoveAnimator(fabContainer.originalY - contentViewHeight),
                            animatorHandler.footer!!.getSlideUpAnimator()
                        )
                        addListener(ClubFinderAnimatorHandler.StateChangeListener(3))
                    }
                    set.start()
                }
            }
        } else {
            // The duration set on the AnimatorSet applies to every child animation added below.
            val currentState = ClubFinderStateHandler.getInstance().currentState()
            val set = AnimatorSet().apply {
                duration = 400L
            }

            // Only when leaving state 3 does the FAB go back to its original position while the
            // footer slides down. In every other state, just the offset and list animations run.
            if (currentState == 3) {
                set.playTogether(
                    animatorHandler.fabContainer!!.toOriginal,
                    animatorHandler.footer!!.getSlideDownAnimator()
                )
            }

            val finderActivity = animatorHandler.activity!!
            val delta = try {
                // Uses a quarter of the display height. For example, 2000 px gives an offset
                // animator to -500. If reading the resources throws IllegalStateException, the
                // offset is 0.
                finderActivity.resources.displayMetrics.heightPixels / 4.0f
            } catch (e: IllegalStateException) {
                0.0f
            }
            // Animations added with separate play() calls have no dependencies on each other, so
            // they all start together when the set starts.
            set.play(finderActivity.createOffsetAnimator(-delta))
            set.play(animatorHandler.listLayout!!.toTopAnimator)
            set.addListener(ClubFinderAnimatorHandler.StateChangeListener(2))
            set.start()
        }
    }

    private fun run(view: CoachClientBankForm, message: String) {
        CoachClientBankForm.showMessage(view, message)
    }

    private fun run(fragment: MyCoachBreadCrumbFragment, target: View) {
        val scrollViewLocation = IntArray(2)
        val showAboveLocation = IntArray(2)
        fragment.binding.scrollView.getLocationOnScreen(scrollViewLocation)
        target.getLocationOnScreen(showAboveLocation)
        // Gap between the bottom of the scroll view and the target view; half of it becomes top padding
        val aboveTheKeyboard = showAboveLocation[1] - (scrollViewLocation[1] + fragment.binding.scrollView.measuredHeight)
        // When the target sits at or above the scroll view's bottom, the padding is left as it
        // was. Otherwise setPadding also sets the left, right and bottom padding to 0.
        if (aboveTheKeyboard > 0) {
            fragment.binding.scrollView.setPadding(0, (aboveTheKeyboard / 2.0f).roundToInt(), 0, 0)
        }
    }

    private fun run(presenter: QrCapturePresenter, cameraProviderFuture: ListenableFuture<*>) {
        // Future.get() blocks the calling thread until the provider is ready. If the future
        // failed, get() throws ExecutionException. The result must be a ProcessCameraProvider, or
        // the cast throws.
        presenter.view.bindCameraProvider(cameraProviderFuture.get() as ProcessCameraProvider)
    }
}
