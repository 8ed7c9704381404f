/*
 * Robolectric tests that click holders, views and dialogs built on a bare AppCompatActivity host.
 * Each test records what every click delivers into heard and compares the whole list in order at
 * the end. Listener-based views add to it through anonymous listeners. Bus-based holders reach it
 * through two subscriptions on each subject, and those subjects are reached through their classes,
 * so they are shared by every bus instance. The subscriptions are kept so that the after-method
 * can cancel them before the next test.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import rx.Observable
import rx.Subscription
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchListener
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
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder

/** Branches that hand the click to a listener, a bus or a view of the target. */
@RunWith(RobolectricTestRunner::class)
class ClickDispatcherListTest {

    /**
     * Built per test instance through the full lifecycle, so views get a working context.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Events appear in click order; events with no payload are recorded as null.
     */
    private val heard = mutableListOf<Any?>()
    private val subscriptions = mutableListOf<Subscription>()

    /** Two subscribers on the bus subject: each click must reach both. */
    private fun <T> listenTwice(subject: Observable<T>) {
        // Each emitted value is appended once per subscription, so a single click shows up twice
        // in heard.
        repeat(2) { subscriptions += subject.subscribe { heard += it } }
    }

    @After
    fun unsubscribe() = subscriptions.forEach { it.unsubscribe() }

    @Test
    fun exploreSearchHoldersHandTheHeaderTypeAndTheItemToTheListener() {
        val listener = object : ExploreSearchListener {
            override fun onHeaderClicked(type: String) { heard += type }
            override fun onItemClicked(item: ExploreSearchResultItemViewHolder.Item) { heard += item }
        }
        // A header click hands over the item's type, "challenge", not its title.
        ExploreSearchHeaderItemViewHolder(TextView(host), listener)
            .apply { bind(ExploreSearchHeaderItemViewHolder.Item("challenge", "Challenges")) }.itemView.performClick()
        val item = ExploreSearchResultItemViewHolder.Item(7, "Yoga")
        val result = ExploreSearchResultItemViewHolder(TextView(host)).apply { bind(item) }
        result.itemView.performClick() // no listener yet: nothing happens
        // The listener is assigned after binding; only the click made after that reaches it.
        result.listener = listener
        result.itemView.performClick()

        assertEquals(listOf("challenge", item), heard)
    }

    @Test
    fun busHoldersReachEverySubscriber() {
        listenTwice(SearchGroupsBus.itemClicked)
        listenTwice(UserListBus.itemClicked)
        listenTwice(WorkoutEditorBus.addDayClicked)
        listenTwice(WorkoutEditorBus.dayClicked)
        listenTwice(ProfilePickerBus.openPicker)
        val group = SearchGroupsItemAdapter.Item(1, "Runners")
        // The item list is set before the holder is created for view type 0 and bound to position
        // 0.
        val adapter = SearchGroupsItemAdapter(SearchGroupsBus()).apply { items = listOf(group) }
        adapter.createViewHolder(FrameLayout(host), 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        val user = UserListItemViewHolder.Item(3, "Ann")
        UserListItemViewHolder(TextView(host), UserListBus()).apply { bind(user) }.itemView.performClick()
        WorkoutEditorAddDayItemViewHolder(View(host), WorkoutEditorBus()).itemView.performClick()
        val day = WorkoutEditorDayItemViewHolder.Item(2, "Day 2")
        WorkoutEditorDayItemViewHolder(TextView(host), WorkoutEditorBus()).apply { bind(day) }.itemView.performClick()
        // The profile card's click is expected on ProfilePickerBus.openPicker as a null value.
        CoachUserProfileCard(host).performClick()

        // Each bus event appears twice, for its two subscribers: group and user items, null for
        // add-day, the day item, then null for the profile card.
        assertEquals(listOf(group, group, user, user, null, null, day, day, null, null), heard)
    }

    @Test
    fun listenersOfSummaryItemsImagesAndTheFabAreCalled() {
        val item = TrainingSummaryListItemView.Item(5, "Squats")
        val view = TrainingSummaryListItemView(host).apply { bind(item) }
        view.performClick() // no listener yet: nothing happens
        view.listener = object : TrainingSummaryListItemView.Listener {
            override fun onItemClicked(item: TrainingSummaryListItemView.Item) { heard += item }
        }
        view.performClick()
        // The image holder's click reaches the listener without any bind call.
        val images = WorkoutEditorImagesAdapter(object : WorkoutEditorImagesAdapter.Listener {
            override fun onImageClicked() { heard += "image" }
        })
        images.createViewHolder(FrameLayout(host), 0).itemView.performClick()
        NavigationFabItemHolder(View(host), object : NavigationFabItemHolder.Listener {
            override fun onFabClicked() { heard += "fab" }
        }).fab.performClick()

        assertEquals(listOf(item, "image", "fab"), heard)
    }

    @Test
    fun searchBarIsActivatedAndTipIsDismissed() {
        val search = Robolectric.buildActivity(SocialSearchActivity::class.java).setup().get()
        search.binding.searchBar.performClick()
        // One click on the search bar both activates it and gives it focus.
        assertTrue(search.binding.searchBar.isActivated && search.binding.searchBar.hasFocus())

        val tip = TipCard(host)
        tip.performClick()
        // Clicking the tip card hides it with GONE.
        assertEquals(View.GONE, tip.visibility)
    }

    @Test
    fun customDialogRunsItsActionAndCloses() {
        val dialog = CustomDialogFragment().apply { action = { heard += "action" } }
        dialog.show(host.supportFragmentManager, "custom")
        // Idling the main looper runs the pending fragment transaction, so the dialog's view
        // exists.
        ShadowLooper.idleMainLooper()
        // The two buttons are the root LinearLayout's children at index 1 and 2.
        val buttons = (dialog.requireView() as LinearLayout).let { listOf(it.getChildAt(1), it.getChildAt(2)) }
        (buttons[0] as Button).performClick()
        assertEquals(listOf("action"), heard)
        // Running the action leaves the dialog showing.
        assertTrue(dialog.isAdded)

        // The second button closes the dialog; the looper must idle again before the removal is
        // visible.
        buttons[1].performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }
}
