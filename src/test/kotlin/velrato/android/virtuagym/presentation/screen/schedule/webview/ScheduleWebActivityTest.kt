/*
 * Launches the schedule web activity for schedule "42", with or without a date, and checks the URL
 * its WebView last loaded, its analytics screen log line, and the back navigation. The expected
 * URL is the schedule base URL resource, then "42/week/", then the day in yyyy-MM-dd form.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScheduleWebActivityTest {

    /**
     * The date extra is added only when a date is given, so passing null tests the path where that
     * extra is absent.
     */
    private fun start(date: Timestamp?): ScheduleWebviewActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ScheduleWebviewActivity::class.java)
            .putExtra("extra_schedule_id", "42")
        if (date != null) intent.putExtra("extra_schedule_open_on_date", date)
        return Robolectric.buildActivity(ScheduleWebviewActivity::class.java, intent).setup().get()
    }

    /**
     * For example, day "2024-01-31" gives base + "42/week/2024-01-31".
     */
    private fun weekUrl(activity: ScheduleWebviewActivity, day: String) =
        activity.getString(R.string.club_schedule_base_url) + "42/week/" + day

    private fun loadedUrl(activity: ScheduleWebviewActivity) =
        shadowOf(activity.requireViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun opensTheWeekOfTheGivenDateAndLogsTheScreen() {
        // 31 January 2024 was a Wednesday, so the expected URL shows the given day itself is used,
        // not the start of its week.
        val activity = start(Timestamp.fromCalendar(GregorianCalendar(2024, Calendar.JANUARY, 31, 12, 0)))

        assertEquals(weekUrl(activity, "2024-01-31"), loadedUrl(activity))
        assertTrue(ShadowLog.getLogs().any { it.msg == "analytics screen schedule_web" })
    }

    @Test
    fun opensTheCurrentWeekWithoutADate() {
        val activity = start(null)

        // With no date, today's date is expected, formatted with Locale.ROOT so the digits do not
        // depend on the device locale.
        assertEquals(weekUrl(activity, SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())), loadedUrl(activity))
    }

    @Test
    fun backButtonsOfBothSchedulesFinishTheActivity() {
        // The toolbar's navigation (up) button is its first ImageButton child; clicking it stands
        // in for pressing back.
        fun back(toolbar: Toolbar) = (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        val activity = start(null)
        back(activity.requireViewById(R.id.toolbar))
        assertTrue(activity.isFinishing)

        val other = start(null)
        val flexible = ClubFlexibleSchedule()
        // commitNow attaches the fragment at once, so requireView works on the next line; the
        // fragment's root view is itself the Toolbar.
        other.supportFragmentManager.beginTransaction().add(android.R.id.content, flexible).commitNow()
        back(flexible.requireView() as Toolbar)
        assertTrue(other.isFinishing)
    }
}
