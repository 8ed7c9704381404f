package velrato.android.common.domain.conversion

import android.content.Context
import android.text.format.DateUtils
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class DateFormatter @Inject constructor() {
    companion object {
        /** The weekday with the date, e.g. "Tuesday, March 4", in the device's locale. */
        fun formatDate(context: Context, timestamp: Timestamp): String = DateUtils.formatDateTime(
            context,
            timestamp.toMillis(),
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE
        )
    }
}
