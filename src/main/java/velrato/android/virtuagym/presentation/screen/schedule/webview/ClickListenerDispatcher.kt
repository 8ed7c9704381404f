/*
 * Routes a click to one of many unrelated screens, cards, dialogs and list items, all through one
 * listener class. The integer branch chosen at construction decides which handler runs and what
 * type the target is cast to, so a target that does not match its branch throws ClassCastException
 * only when the click happens. Some branches log an analytics event and then navigate. Others read
 * an injected bus field and then emit on that bus's itemClicked, addDayClicked, dayClicked or
 * openPicker stream.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchResultItemViewHolder
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.view.SearchGroupsItemAdapter
import velrato.android.virtuagym.presentation.screen.socialsearch.view.SocialSearchActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryListItemView
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProStatusCard
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.presentation.widget.card.coachfinder.products.view.CoachProductsCard
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment
import velrato.android.virtuagym.presentation.widget.dialog.upgradeplan.UpgradeMembershipDialog
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView

/**
 * Neither target nor branch can change after construction, so each listener instance is fixed to a
 * single handler for its whole life.
 */
class ClickListenerDispatcher(val target: Any, val branch: Int) : View.OnClickListener {

    /**
     * The suppression is for branch 22, which casts target to the function type () -> Unit. The
     * JVM cannot check that type argument at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        // Only branches 22 and 23 forward the clicked view; the other branches do not read it.
        when (branch) {
            // The fragment's activity is cast to a non-null AppCompatActivity, so a detached
            // fragment or a host of another type makes this throw instead of finishing.
            0 -> {
                val fragment = target as ClubFlexibleSchedule
                (fragment.activity as AppCompatActivity).finish()
            }
            1 -> {
                val fragment = target as ClubWebSchedule
                (fragment.activity as AppCompatActivity).finish()
            }
            2 -> {
                val holder = target as ExploreSearchHeaderItemViewHolder
                // Only the header item's type is passed, not the item itself.
                holder.listener.onHeaderClicked(holder.item.type)
            }
            3 -> {
                val holder = target as ExploreSearchResultItemViewHolder
                // The listener is nullable here, so the click is silently dropped when no listener
                // is set.
                holder.listener?.onItemClicked(holder.item)
            }
            4 -> {
                val holder = target as SearchGroupsItemAdapter.ViewHolder
                // Fails early when the bus was not injected
                holder.searchGroupsBus
                // The event is emitted through the SearchGroupsBus type, not through the holder's
                // field, which is read only for the check above.
                SearchGroupsBus.itemClicked.onNext(holder.item)
            }
            5 -> {
                val activity = target as SocialSearchActivity
                activity.binding.searchBar.activate(true)
            }
            // This hands the view to a handler on its own type instead of running the logic
            // inline.
            6 -> TrainingSummaryListItemView.onItemClicked(target as TrainingSummaryListItemView)
            7 -> {
                val holder = target as UserListItemViewHolder
                // Fails early when the bus was not injected
                holder.userListBus
                UserListBus.itemClicked.onNext(holder.item)
            }
            8 -> {
                val holder = target as WorkoutEditorAddDayItemViewHolder
                // Fails early when the bus was not injected
                holder.bus
                // This emission carries no day, because adding a day does not refer to an existing
                // item.
                WorkoutEditorBus.addDayClicked.onNext(null)
            }
            9 -> {
                val holder = target as WorkoutEditorDayItemViewHolder
                // Fails early when the bus was not injected
                holder.bus
                // Unlike branch 8, this emission carries the holder's day item so subscribers know
                // which day was clicked.
                WorkoutEditorBus.dayClicked.onNext(holder.item)
            }
            10 -> {
                val adapter = target as WorkoutEditorImagesAdapter
                adapter.listener.onImageClicked()
            }
            11 -> {
                val activity = target as WorkoutHistoryActivity
                // The workout library is opened at the current time, read at the moment of the
                // click.
                activity.presenter.navigator.openWorkoutLibrary(null, Timestamp.now())
            }
            12 -> {
                val card = target as ActivitiesExploreCard
                val cardPresenter = card.cardPresenter
                // Show-all clicks on the explore cards log the same event and differ only in
                // CONTENT_TYPE: "activity" here, "challenge" in branch 18 and "class" in branch
                // 19.
                val builder = AnalyticsParameterBuilder(null)
                builder.add(AnalyticsParameterEvent.CONTENT_TYPE, "activity")
                cardPresenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, builder)
                // The browser opens on today's date in browsing mode and is marked as coming from
                // explore. The event is logged before this navigation starts.
                val flowConfigBuilder = ActivityFlowConfig.Builder()
                flowConfigBuilder.selectedDate = Timestamp.now()
                flowConfigBuilder.isBrowsing = true
                flowConfigBuilder.isFromExplore = true
                val config = flowConfigBuilder.build()
                cardPresenter.navigator.openActivityBrowser(null, false, config)
            }
            13 -> {
                val card = target as CoachUserProfileCard
                // Fails early when the bus was not injected
                card.presenter.profilePickerBus
                ProfilePickerBus.openPicker.onNext(null)
            }
            14 -> {
                val card = target as WorkoutsLibraryCard
                card.presenter.navigator.openWorkoutLibrary(null, Timestamp.now())
            }
            15 -> {
                val card = target as ClubMemberProStatusCard
                val presenter = card.presenter
                // The !! makes a null proMembershipId throw NullPointerException, so this card's
                // click requires the client to have a pro membership id.
                presenter.view.openProMembership(presenter.client.proMembershipId!!)
            }
            16 -> TipCard.onTipClicked(target as TipCard)
            17 -> {
                val card = target as CoachProductsCard
                card.presenter.onProductsClicked()
            }
            18 -> {
                val card = target as ChallengeExploreCard
                val presenter = card.presenter
                val builder = AnalyticsParameterBuilder(null)
                builder.add(AnalyticsParameterEvent.CONTENT_TYPE, "challenge")
                presenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, builder)
                presenter.navigator.openChallengeOverview(null)
            }
            19 -> {
                val card = target as EventExploreCard
                val presenter = card.presenter
                val builder = AnalyticsParameterBuilder(null)
                builder.add(AnalyticsParameterEvent.CONTENT_TYPE, "class")
                presenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, builder)
                presenter.navigator.openEventsOverview()
            }
            20 -> {
                val card = target as JoinedGroupsCard
                card.navigator.openJoinedGroups()
            }
            21 -> {
                val card = target as NutritionHistoryCard
                card.presenter.foodAppNavigator.openFoodApp()
            }
            // Here target is the action lambda itself, not a fragment, and it is passed together
            // with the clicked view.
            22 -> CustomDialogFragment.invokeAction(target as () -> Unit, view)
            23 -> CustomDialogFragment.onCloseClicked(target as CustomDialogFragment, view)
            24 -> {
                val dialog = target as UpgradeMembershipDialog
                // The dialog is dismissed before the membership screen is opened, so it does not
                // stay behind that screen.
                dialog.dialogView.dismiss()
                val navigator = dialog.navigator
                // The intent is built from the navigator's own activity, and the same navigator
                // then opens it.
                navigator.openIntent(CoachMembershipActivity.constructIntent(navigator.activity))
            }
            25 -> {
                val holder = target as NavigationFabItemHolder
                holder.listener.onFabClicked()
            }
            else -> {
                val navigationItemView = target as NavigationItemView
                val builder = AnalyticsParameterBuilder(null)
                val item = navigationItemView.item
                builder.add(
                    AnalyticsParameterEvent.CONTENT_NAME,
                    navigationItemView.resources.getString(item.titleId)
                )
                builder.add(AnalyticsParameterEvent.TARGET_SCREEN, item.analyticsScreen.screenName)
                navigationItemView.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_FAB_NAVIGATION_ITEM_CLICKED, builder)
                // The listener is called only after the analytics event has been logged.
                navigationItemView.listener.onNavigationItemClicked(item)
            }
        }
    }
}
