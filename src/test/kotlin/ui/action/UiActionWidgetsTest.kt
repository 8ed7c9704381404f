/*
 * Defines postAction, the helper that every UiAction test goes through, and checks the action
 * types that target single widgets, cards and view holders. postAction posts a UiActionRunnable to
 * a Handler on the main looper and then advances Robolectric's looper clock. In that window the
 * action runs, along with anything it posts and any animation that ends in the window, all before
 * the caller asserts. Each test builds a widget on a plain AppCompatActivity, runs one type with
 * the argument that type takes, and reads the widget or its binding back.
 */
package ui.action

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.selection.Selectable
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.ui.activity.databinding.ItemActivityListBinding
import velrato.android.ui.activity.presentation.screen.activity.history.view.ParallelLinearLayoutManager
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectLinkedActivitiesItemViewHolder
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubNameHeader
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesCard
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailHeaderItemDelegateAdapter
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard
import velrato.android.virtuagym.presentation.widget.card.productscard.view.ClubMemberCreditItemAdapter
import velrato.android.virtuagym.presentation.widget.card.productscard.view.HomeMeProductsCard
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.time.Duration

/** Posts the action on the main thread, as the app does, and lets it and what follows run. */
fun postAction(type: Int, target: Any, argument: Any, forMillis: Long = 0) {
    // Posting, rather than calling run directly, puts the runnable on the same message queue path
    // the app uses.
    Handler(Looper.getMainLooper()).post(UiActionRunnable(type, target, argument))
    // idleFor runs every task due up to now plus forMillis. With the default of 0 only tasks
    // already due run, so delayed work such as animations or smooth scrolls needs a longer span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(forMillis))
}

@RunWith(RobolectricTestRunner::class)
class UiActionWidgetsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Two named products shared by both card tests. assertShown compares the shown rows with these
     * names in order.
     */
    private val products = listOf(ClubMemberCreditItemAdapter.ProductItem("10 credits"), ClubMemberCreditItemAdapter.ProductItem("Yoga pass"))

    @Test
    fun smoothScrollerScrollsTheListToItsTarget() {
        val list = RecyclerView(activity)
        val layoutManager = ParallelLinearLayoutManager(activity)
        list.layoutManager = layoutManager
        // With 100 rows, position 60 lies off screen, so reaching it needs a real scroll.
        list.adapter = ClubMemberCreditItemAdapter().apply { items = List(100) { ClubMemberCreditItemAdapter.ProductItem("Product $it") } }
        activity.setContentView(list)
        // 5000 ms of looper time lets the smooth scroll run to its target before the visible range
        // is checked.
        postAction(2, layoutManager, LinearSmoothScroller(activity).apply { targetPosition = 60 }, 5000)
        assertTrue(layoutManager.findLastVisibleItemPosition() >= 60)
        // A scroller without a target cannot start; the action skips it.
        postAction(2, layoutManager, LinearSmoothScroller(activity))
    }

    @Test
    fun checkboxTouchAreaGrowsByKeyline() {
        val binding = ItemActivityListBinding.inflate(activity.layoutInflater, null, false)
        activity.setContentView(binding.root)
        shadowOf(Looper.getMainLooper()).idle()
        postAction(3, ActivityListItemViewHolder(binding), binding.root)
        // The touch delegate widens the checkbox's hit area to the left by keyline1. A down event
        // one pixel inside that margin is handled, and one pixel outside it is not.
        val keyline = activity.resources.getDimensionPixelSize(R.dimen.keyline1)
        val box = binding.checkbox
        // The y coordinate is one pixel below the checkbox's top, so only x decides whether the
        // touch lands.
        fun down(x: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, box.top + 1f, 0)
        assertTrue(binding.root.touchDelegate.onTouchEvent(down(box.left - keyline + 1f)))
        assertFalse(binding.root.touchDelegate.onTouchEvent(down(box.left - keyline - 1f)))
    }

    @Test
    fun checkboxRestoresSelectionSilentlyThenStoresUserChecks() {
        // The item starts selected, so the restore must leave the box checked.
        val item = object : ListItem, Selectable {
            var chosen = true
            override val viewType = 0
            override fun isSelected() = chosen
            override fun setSelected(selected: Boolean) { chosen = selected }
        }
        val holder = CanSelectLinkedActivitiesItemViewHolder(View(activity)).apply { this.item = item }
        val checkBox = BrandAwareCheckBox(activity, null)
        // Both listener kinds count their callbacks. A count of 0 after the action means the
        // checked state was set without notifying either one.
        var reported = 0
        checkBox.addOnCheckedStateChangedListener { _, _ -> reported++ }
        checkBox.setOnCheckedChangeListener { _, _ -> reported++ }
        postAction(4, checkBox, holder)
        assertTrue(checkBox.isChecked)
        assertEquals(0, reported)
        // A user click afterwards unchecks the box and must write false back into the item.
        checkBox.performClick()
        assertFalse(item.chosen)
    }

    @Test
    fun clubHeaderShowsTheClubName() {
        // The header starts hidden, so the test can see the action make it visible.
        val header = ClubNameHeader(activity, null).apply { visibility = View.GONE }
        postAction(6, header, ClubContactItem("Gym One"))
        assertEquals("Gym One", header.text.toString())
        assertEquals(View.VISIBLE, header.visibility)
    }

    @Test
    fun servicesCardListsEachService() {
        val card = ClubServicesCard(activity, null)
        postAction(7, card, ClubServicesItem(listOf("Sauna", "Pool")))
        // Children are read in order: each service must appear as one TextView, in list order.
        assertEquals(listOf("Sauna", "Pool"), (0 until card.childCount).map { (card.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun bankFormShowsTheMessage() {
        // The message reaches the user as a toast, and ShadowToast returns the text of the latest
        // one shown.
        postAction(9, CoachClientBankForm(activity, null), "The IBAN is not valid")
        assertEquals("The IBAN is not valid", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun groupHeaderExpandsTheWholeText() {
        // A maxLines of 3 stands for a collapsed description. The action targets the footer view,
        // lifts the description's maxLines to Int.MAX_VALUE and hides the footer.
        val description = TextView(activity).apply { maxLines = 3 }
        val footer = TextView(activity)
        postAction(11, footer, GroupDetailHeaderItemDelegateAdapter.ViewHolder(description))
        assertEquals(Int.MAX_VALUE, description.maxLines)
        assertEquals(View.GONE, footer.visibility)
    }

    /**
     * Counts only the rows the RecyclerView has laid out, so the card must be attached as content
     * before the action runs.
     */
    private fun assertShown(list: RecyclerView) =
        assertEquals(products.map { it.name }, (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })

    @Test
    fun clubMemberProductCardShowsTheNewList() {
        val card = ClubMemberProductCard(activity, null)
        // Setting the card as content attaches it, so its list lays out rows that the assertion
        // can read.
        activity.setContentView(card)
        postAction(16, card, products)
        assertShown(card.binding.productsContainer)
    }

    @Test
    fun otherTypesSwapTheHomeProductsCardList() {
        val card = HomeMeProductsCard(activity, null)
        activity.setContentView(card)
        postAction(17, card, products)
        assertShown(card.binding.productsContainer)
    }
}
