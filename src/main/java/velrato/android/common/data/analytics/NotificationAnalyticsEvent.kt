package velrato.android.common.data.analytics

import java.io.Serializable

/**
 * What is recorded about a notification: its text, its type and where it was created. Travels in
 * the notification's launch intent.
 */
data class NotificationAnalyticsEvent(
    val text: String,
    val type: String,
    val source: String
) : Serializable {

    fun toParams(): Map<String, Any?> = mapOf(
        "notification_text" to text,
        "notification_type" to type,
        "notification_source" to source
    )
}
