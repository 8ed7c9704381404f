/*
 * Finds a booked class saved in the app's preferences by event id and club id, then shows its name
 * and start time in a padded text view built in code.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.os.Bundle
import android.text.format.DateFormat
import android.widget.TextView
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * Shows a booked class, named by "extra_event_id" and "extra_club_id": its name and start time.
 */
class ScheduleEventDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventId = intent.getStringExtra("extra_event_id")
        // A missing club id reads as 0, which a class's club id then has to equal.
        val clubId = intent.getLongExtra("extra_club_id", 0L)
        // find returns the first class that matches both ids, or null when none does.
        val bookedClass = ReminderNotificationController.bookedClasses(VelratoAppBase.prefs)
            .find { it.guid == eventId && it.clubId == clubId }
        val padding = resources.getDimensionPixelSize(R.dimen.keyline1)
        setContentView(TextView(this).apply {
            setPadding(padding, padding, padding, padding)
            // With no match the text is empty rather than null. The start time is built from
            // seconds and formatted in the device's 12- or 24-hour style.
            text = bookedClass?.let {
                "${it.name}\n${DateFormat.getTimeFormat(context).format(Timestamp.fromSeconds(it.timestampSeconds).date)}"
            }.orEmpty()
        })
    }
}
