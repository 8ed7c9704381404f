/*
 * Runs the club finder's search action, type 8, on a real ClubFinderActivity under Robolectric and
 * checks where the footer, the button container, the map and the list end up. Each test first sets
 * the shared state holder and the activity's search query, then runs the action, then asserts
 * positions and the state the action recorded. The fields are built again for each test: the
 * activity is set up, the main looper is idled, and only then are the footer's measured height and
 * the button container's original y read as reference values.
 */
package ui.action

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderStateHandler
import velrato.android.virtuagym.pro.invictussportcenter.R

@RunWith(RobolectricTestRunner::class)
class UiActionClubFinderTest {

    /**
     * Idling after setup runs the layout work queued while the activity started, so the footer
     * height read below is taken after measuring.
     */
    private val activity = Robolectric.buildActivity(ClubFinderActivity::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }
    private val handler = activity.animatorHandler
    private val footer = handler.footer!!
    private val fab = handler.fabContainer!!
    private val footerHeight = footer.measuredHeight.toFloat()
    private val states = ClubFinderStateHandler.getInstance()

    /**
     * The state goes in before the query because the outcome depends on both. The 1000 ms of
     * looper time lets the slide animations reach their end values before the asserts.
     */
    private fun runInState(state: Int, query: String) {
        states.updateState(state)
        activity.searchQuery = query
        postAction(8, activity, handler, 1000)
    }

    @Test
    fun emptyQueryInState3OnlyKeepsTheState() {
        runInState(3, "")
        assertEquals(3, states.currentState())
        // In state 3 with an empty query nothing moves: the footer keeps its resting offset of one
        // full footer height below, and the buttons stay at their original y.
        assertEquals(footerHeight, footer.translationY)
        assertEquals(fab.originalY, fab.y)
    }

    @Test
    fun emptyQuerySlidesTheFooterUpUnderTheButtonsAndRecordsState3() {
        runInState(0, "")
        assertEquals(0f, footer.translationY)
        // The buttons rise by exactly the footer height. For example, an original y of 1500 with a
        // 120-pixel footer gives 1380.
        assertEquals(fab.originalY - footerHeight, fab.y)
        assertEquals(3, states.currentState())
    }

    @Test
    fun queryLeavingState3RestoresTheButtonsAndFooterAndLiftsTheList() {
        // The test starts from the state-3 layout, with the footer shown and the buttons raised,
        // so it can see both being put back.
        footer.translationY = 0f
        fab.y = fab.originalY - footerHeight
        runInState(3, "gym")
        assertEquals(footerHeight, footer.translationY)
        assertEquals(fab.originalY, fab.y)
        // The map moves up by a quarter of the display height. On an 800-pixel-tall display that
        // is -200, and the list is moved to y 0.
        assertEquals(-activity.resources.displayMetrics.heightPixels / 4f, activity.findViewById<View>(R.id.club_finder_map)!!.translationY)
        assertEquals(0f, handler.listLayout!!.y)
        assertEquals(2, states.currentState())
    }

    @Test
    fun queryInAnotherStateMovesOnlyTheMapAndList() {
        // The footer is put at 0 first, which shows that outside state 3 the action leaves it and
        // the buttons where they were.
        footer.translationY = 0f
        runInState(0, "gym")
        assertEquals(0f, footer.translationY)
        assertEquals(fab.originalY, fab.y)
        assertEquals(0f, handler.listLayout!!.y)
        assertEquals(2, states.currentState())
    }
}
