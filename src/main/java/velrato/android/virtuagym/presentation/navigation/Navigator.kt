/*
 * Starts the app's screens from the injected activity using explicit intents that carry filters,
 * dates and flow config under the companion's keys. Most calls end in openIntent, which starts the
 * screen and sets the push-in-from-right transition. Two cases start directly with no such
 * transition: the activity browser when a result is wanted, and the food app. Receivers such as
 * ChallengeOverviewActivity read EXTRA_FILTER and put it into their search field.
 */
package velrato.android.virtuagym.presentation.navigation

import android.app.Activity
import android.content.Intent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.group.joined.JoinedGroupsActivity
import velrato.android.virtuagym.presentation.screen.schedule.webview.ScheduleWebviewActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import javax.inject.Inject

/** Opens the app's screens from the given activity. */
class Navigator @Inject constructor(val activity: Activity, private val userDetails: UserDetails) {

    fun openWorkoutLibrary(filter: String?, date: Timestamp) {
        openIntent(Intent(activity, WorkoutOverviewActivity::class.java).putExtra(EXTRA_FILTER, filter).putExtra(EXTRA_DATE, date))
    }

    fun openActivityBrowser(searchQuery: String?, forResult: Boolean, config: ActivityFlowConfig) {
        val intent = Intent(activity, ActivityBrowserActivity::class.java)
            .putExtra(EXTRA_FILTER, searchQuery).putExtra(EXTRA_FLOW_CONFIG, config)
        // When a result is wanted, the calling activity's onActivityResult later gets request code
        // REQUEST_ACTIVITY_BROWSER (51).
        if (forResult) activity.startActivityForResult(intent, REQUEST_ACTIVITY_BROWSER) else openIntent(intent)
    }

    fun openChallengeOverview(filter: String?) {
        // A null filter is still put as an extra. getStringExtra then returns null, and
        // ChallengeOverviewActivity's null check skips filling the search field.
        openIntent(Intent(activity, ChallengeOverviewActivity::class.java).putExtra(EXTRA_FILTER, filter))
    }

    /** The club's classes, on its schedule page. */
    fun openEventsOverview() {
        // The club id is sent as a string, so 42 is sent as "42".
        openIntent(Intent(activity, ScheduleWebviewActivity::class.java).putExtra("extra_schedule_id", userDetails.clubId.toString()))
    }

    fun openJoinedGroups() {
        openIntent(Intent(activity, JoinedGroupsActivity::class.java))
    }

    /** The food app is another app: started by its launch intent when it is installed. */
    fun openFoodApp() {
        // getLaunchIntentForPackage returns null when that package is not installed, and then
        // nothing is started.
        activity.packageManager.getLaunchIntentForPackage(activity.getString(R.string.food_app_package))
            ?.let { activity.startActivity(it) }
    }

    fun openIntent(intent: Intent) {
        activity.startActivity(intent)
        // Called right after startActivity so that the animations apply to the transition just
        // started.
        activity.overridePendingTransition(
            ActivityTransition.PUSH_IN_FROM_RIGHT.enterAnim,
            ActivityTransition.PUSH_IN_FROM_RIGHT.exitAnim,
        )
    }

    companion object {
        const val EXTRA_FILTER = "extra_filter"
        const val EXTRA_DATE = "extra_date"
        const val EXTRA_FLOW_CONFIG = "extra_flow_config"
        const val REQUEST_ACTIVITY_BROWSER = 51
    }
}
