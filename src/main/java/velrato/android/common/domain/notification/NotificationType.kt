package velrato.android.common.domain.notification

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * The kinds of notification the app posts, each on its own channel.
 */
enum class NotificationType(
    val technicalName: String,
    val notificationChannel: String,
    @StringRes private val channelName: Int
) {
    WORKOUT("workout_reminder", "channel_workout_reminder", R.string.notification_channel_workout),
    HABIT("habit_reminder", "channel_habit_reminder", R.string.notification_channel_habit),
    CLASS_REMINDER("class_reminder", "channel_class_reminder", R.string.notification_channel_class);

    companion object {
        /** Creates the channels of every type; called once at app start. */
        fun createChannels(context: Context) {
            NotificationManagerCompat.from(context).createNotificationChannelsCompat(
                values().map {
                    NotificationChannelCompat.Builder(it.notificationChannel, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(context.getString(it.channelName))
                        .build()
                }
            )
        }
    }
}
