package velrato.android.common.data.analytics

/**
 * The screens whose views the app records.
 */
enum class AnalyticsScreen(val screenName: String) {
    SCHEDULE_WEB("schedule_web"),
    HABITS_SETTINGS_DETAIL("habits_settings_detail")
}
