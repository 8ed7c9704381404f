package velrato.android.common.data.analytics

/** The parameter names of analytics events. */
enum class AnalyticsParameterEvent(val technicalName: String) {
    CONTENT_TYPE("content_type"),
    CONTENT_NAME("content_name"),
    TARGET_SCREEN("target_screen")
}
