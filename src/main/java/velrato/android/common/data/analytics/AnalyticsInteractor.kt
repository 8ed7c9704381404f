package velrato.android.common.data.analytics

import velrato.android.logging.Logger
import javax.inject.Inject

/**
 * Records analytics events and screen views in the app's log; the analytics service that would
 * receive them is outside this app.
 */
class AnalyticsInteractor @Inject constructor() {

    fun logEvent(event: AnalyticsEvent, params: Map<String, Any?> = emptyMap()) {
        Logger.log("analytics event ${event.technicalName} $params")
    }

    fun logScreenView(screen: AnalyticsScreen) {
        Logger.log("analytics screen ${screen.screenName}")
    }
}
