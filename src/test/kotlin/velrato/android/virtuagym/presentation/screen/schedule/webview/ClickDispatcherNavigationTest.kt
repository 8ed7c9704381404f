/*
 * Checks that clicking each card, screen, dialog button and navigation item starts the expected
 * activity with the expected extras, and, where asserted, that it writes the expected analytics
 * line to the log. Every view is built on one bare host activity, and its clicks are read back
 * from that host's Robolectric shadow, which queues each started intent. Analytics is checked
 * through ShadowLog by matching a whole log message exactly. The one exception is the workout
 * history screen, which is launched on its own and read from its own shadow.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.coach.membership.view.CoachMembershipActivity
import velrato.android.virtuagym.presentation.screen.group.joined.JoinedGroupsActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard
import velrato.android.virtuagym.presentation.widget.card.coach.clubworkouts.view.WorkoutsLibraryCard
import velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProStatusCard
import velrato.android.virtuagym.presentation.widget.card.coachfinder.products.view.CoachProductsCard
import velrato.android.virtuagym.presentation.widget.card.explore.challenge.view.ChallengeExploreCard
import velrato.android.virtuagym.presentation.widget.card.explore.event.view.EventExploreCard
import velrato.android.virtuagym.presentation.widget.card.group.JoinedGroupsCard
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.view.NutritionHistoryCard
import velrato.android.virtuagym.presentation.widget.dialog.upgradeplan.UpgradeMembershipDialog
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationItemView
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Branches that log analytics events and open screens. */
@RunWith(RobolectricTestRunner::class)
class ClickDispatcherNavigationTest {

    /**
     * JUnit makes a new test-class instance per test method, so each test gets a fresh host and an
     * empty queue of started intents.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * nextStartedActivity takes the oldest queued intent off the queue, so repeated calls in one
     * test return each click's intent in order; if the click started nothing it returns null and
     * the callers' `!!` fails.
     */
    private fun clickAndGetStarted(view: View): Intent {
        view.performClick()
        return shadowOf(host).nextStartedActivity
    }

    /**
     * ShadowLog keeps every entry logged during the test, so a match on an earlier line also
     * passes; the text must be equal, not just contained.
     */
    private fun assertLogged(message: String) = assertTrue(ShadowLog.getLogs().any { it.msg == message })

    @Test
    fun historyScreenAndLibraryCardOpenTheWorkoutLibraryOnToday() {
        // The history screen starts the library itself, so its intent is queued on its own shadow
        // rather than the host's.
        val history = Robolectric.buildActivity(WorkoutHistoryActivity::class.java).setup().get()
        // The click goes to the first child of the content frame, which is the root of the
        // screen's layout.
        history.requireViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        val fromHistory = shadowOf(history).nextStartedActivity
        val fromCard = clickAndGetStarted(WorkoutsLibraryCard(host))

        // Both entry points must agree: same target class and an "extra_date" Timestamp that falls
        // on today.
        for (intent in listOf(fromHistory, fromCard)) {
            assertEquals(WorkoutOverviewActivity::class.java.name, intent.component!!.className)
            // getSerializableExtra(String) is deprecated on newer APIs; the suppression keeps the
            // single-argument form.
            @Suppress("DEPRECATION")
            assertTrue((intent.getSerializableExtra("extra_date") as Timestamp).isToday())
        }
    }

    @Test
    fun exploreCardsLogShowAllAndOpenTheirOverviews() {
        // The stored club id 12 (a Long) is expected back at the end as the schedule id string
        // "12" on the classes intent.
        VelratoAppBase.prefs.edit().putLong(UserDetails.KEY_CLUB_ID, 12L).apply()

        val browser = clickAndGetStarted(ActivitiesExploreCard(host))
        assertLogged("analytics event explore_show_all_click {content_type=activity}")
        assertEquals(ActivityBrowserActivity::class.java.name, browser.component!!.className)
        @Suppress("DEPRECATION")
        val config = browser.getSerializableExtra("extra_flow_config") as ActivityFlowConfig
        // The activity browser must open in browsing mode, flagged as coming from explore, with
        // today selected.
        assertTrue(config.isBrowsing && config.isFromExplore && config.selectedDate!!.isToday())

        val challenges = clickAndGetStarted(ChallengeExploreCard(host))
        assertLogged("analytics event explore_show_all_click {content_type=challenge}")
        assertEquals(ChallengeOverviewActivity::class.java.name, challenges.component!!.className)

        val classes = clickAndGetStarted(EventExploreCard(host))
        assertLogged("analytics event explore_show_all_click {content_type=class}")
        assertEquals(ScheduleWebviewActivity::class.java.name, classes.component!!.className)
        assertEquals("12", classes.getStringExtra("extra_schedule_id"))
    }

    @Test
    fun membershipCardsAndUpgradeDialogOpenTheMembershipScreen() {
        // showClient must run before the click so the card has a membership id to pass; 99 is
        // checked below.
        val proCard = ClubMemberProStatusCard(host).apply { showClient(ClubMemberProStatusCard.Client(99L)) }
        val pro = clickAndGetStarted(proCard)
        assertEquals(CoachMembershipActivity::class.java.name, pro.component!!.className)
        // The default 0 makes a missing extra fail, since 0 ≠ 99.
        assertEquals(99L, pro.getLongExtra(CoachMembershipActivity.EXTRA_MEMBERSHIP_ID, 0))

        // For the products card only the target screen is checked, not any extras.
        assertEquals(CoachMembershipActivity::class.java.name, clickAndGetStarted(CoachProductsCard(host)).component!!.className)

        val dialog = UpgradeMembershipDialog(host).apply { show() }
        val upgrade = clickAndGetStarted(dialog.dialogView.getButton(AlertDialog.BUTTON_POSITIVE))
        // Pressing the positive button must also dismiss the dialog, not only start the membership
        // screen.
        assertFalse(dialog.dialogView.isShowing)
        assertEquals(CoachMembershipActivity::class.java.name, upgrade.component!!.className)
    }

    @Test
    fun groupsCardOpensJoinedGroupsAndNutritionCardTheFoodApp() {
        assertEquals(JoinedGroupsActivity::class.java.name, clickAndGetStarted(JoinedGroupsCard(host)).component!!.className)

        // The food app's package name comes from a string resource, so the test follows whatever
        // value that resource holds.
        val foodApp = host.getString(R.string.food_app_package)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(foodApp)
        // Robolectric's package manager starts with no apps, so a launcher activity is registered
        // for that package so the card's launch can resolve to it.
        shadowOf(host.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = foodApp; name = "$foodApp.Main" }
        })
        // Only the package is compared, because the activity name above is made up for this test.
        assertEquals(foodApp, clickAndGetStarted(NutritionHistoryCard(host)).component!!.packageName)
    }

    @Test
    fun navigationItemLogsItsTitleAndScreenThenCallsTheListener() {
        // Collects each listener call; comparing it with listOf(item) shows the listener fired
        // exactly once, with the same item.
        val clicked = mutableListOf<NavigationItemView.Item>()
        val item = NavigationItemView.Item(R.string.schedule, AnalyticsScreen.SCHEDULE_WEB)
        NavigationItemView(host, item, object : NavigationItemView.Listener {
            override fun onNavigationItemClicked(item: NavigationItemView.Item) { clicked += item }
        }).performClick()

        // The title is logged as the resolved string ("Schedule"), and the screen as its analytics
        // name.
        assertLogged("analytics event fab_navigation_item_clicked {content_name=Schedule, target_screen=schedule_web}")
        assertEquals(listOf(item), clicked)
    }
}
