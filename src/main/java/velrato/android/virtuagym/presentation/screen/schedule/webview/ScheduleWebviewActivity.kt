/*
 * Shows a club's web schedule by hosting a ClubWebSchedule fragment inside a wrapper activity.
 * When the content fragment is created, the activity reads the schedule id and an optional start
 * date from the intent, then points the fragment at the week that contains that date. The injected
 * analytics interactor logs a screen view on each resume, and finishing the activity plays a
 * slide-out animation.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.os.Bundle

import androidx.fragment.app.Fragment

import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.applySystemBarInsets
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FragmentWrapperActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import velrato.virtuagym.client.android.databinding.ActivityWebScheduleBinding

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

class ScheduleWebviewActivity : FragmentWrapperActivity() {

    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    override val layoutResId: Int = R.layout.activity_web_schedule

    private val binding: ActivityWebScheduleBinding by viewBinding()

    /**
     * These two fields are filled only in createContentFragment, so they keep their defaults until
     * that call runs.
     */
    private var scheduleId: String? = null

    private var openOnDate: Timestamp = Timestamp.now()

    override fun createContentFragment(): Fragment {
        // A missing extra leaves scheduleId null, and that null is passed on to the fragment
        // unchanged.
        scheduleId = intent.getStringExtra("extra_schedule_id")
        // If the date extra is absent or null, the schedule falls back to the current time, read
        // when the fragment is created.
        openOnDate = intent.getSerializableExtra("extra_schedule_open_on_date") as Timestamp? ?: Timestamp.now()
        val schedule = ClubWebSchedule()
        schedule.showBackButton = true
        schedule.showToolbar = true
        schedule.scheduleId = scheduleId
        // Locale.ROOT keeps the date digits and field order the same on every device. The date is
        // still formatted in the device's default time zone.
        // Opens the week view of the requested day, e.g. "/week/2024-01-31"
        schedule.urlPath = "/week/" + SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(openOnDate.getMillis()))
        return schedule
    }

    override fun injectDependencies() {
        Injector.activityComponent(this).inject(this)
    }

    override fun enableBackNavigation() {
        backNavigationEnabled = true
    }

    override fun finish() {
        super.finish()
        // Because this runs right after super.finish(), the custom pair replaces the default exit
        // transition each time the activity finishes.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        binding.content.applySystemBarInsets()
    }

    override fun onResume() {
        super.onResume()
        // This runs in onResume, so coming back to this screen from another one logs a new screen
        // view.
        analyticsInteractor.logScreenView(AnalyticsScreen.SCHEDULE_WEB)
    }

    companion object
}
