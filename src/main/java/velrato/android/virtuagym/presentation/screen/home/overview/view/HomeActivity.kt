/*
 * Sets up the home screen. It lays out the habit widgets, schedules reminders on each creation,
 * and starts a target intent passed in its extras. Both habit widgets reload in every onResume, so
 * they refresh each time the user returns. The companion builds the two intents that open this
 * screen.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.features.habits.presentation.widget.habitplanoverview.view.HabitPlanOverviewWidget
import velrato.android.features.habits.presentation.widget.habitsweekoverview.view.HabitsWeekOverviewWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * The home screen: the habit widgets. An intent it receives under "extra_target_intent" (from a
 * notification) is started on top of it.
 */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Runs in every onCreate, including recreation after a configuration change.
        Injector.component().reminderNotificationController().scheduleReminders()

        @Suppress("DEPRECATION")
        val target = intent.getParcelableExtra<Intent>(EXTRA_TARGET_INTENT)
        // The saved-state check starts the target only on first creation. After recreation the
        // bundle is non-null, so the target is not started a second time.
        if (savedInstanceState == null && target != null) {
            startActivity(target)
        }
    }

    override fun onResume() {
        super.onResume()
        // requireViewById throws IllegalArgumentException if the id is not in the layout.
        ActivityCompat.requireViewById<HabitsWeekOverviewWidget>(this, R.id.habits_week_overview_widget).loadHabits()
        ActivityCompat.requireViewById<HabitPlanOverviewWidget>(this, R.id.habit_plan_overview_widget).loadHabits()
    }

    companion object {
        const val EXTRA_TARGET_INTENT = "extra_target_intent"
        const val EXTRA_DATE = "extra_date"
        const val EXTRA_SEND_ANALYTICS = "extra_send_analytics"
        const val EXTRA_TAB = "extra_tab"

        fun newIntent(context: Context, date: Timestamp, sendAnalytics: Boolean, tab: Int): Intent =
            Intent(context, HomeActivity::class.java)
                .putExtra(EXTRA_DATE, date)
                .putExtra(EXTRA_SEND_ANALYTICS, sendAnalytics)
                .putExtra(EXTRA_TAB, tab)

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a caller holding only a non-activity context start this
         * screen; no date or tab extras are set.
         */
        fun newTaskIntent(context: Context, sendAnalytics: Boolean): Intent =
            Intent(context, HomeActivity::class.java)
                .putExtra(EXTRA_SEND_ANALYTICS, sendAnalytics)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
