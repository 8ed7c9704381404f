/*
 * Names the tracked user actions. technicalName is the string written to the analytics log.
 */
package velrato.android.common.data.analytics

/**
 * The user actions the app records.
 */
enum class AnalyticsEvent(val technicalName: String) {
    ACTION_APP_CREATE_NOTIFICATION("app_create_notification"),
    ACTION_EXPLORE_SHOW_ALL_CLICK("explore_show_all_click"),
    ACTION_FAB_NAVIGATION_ITEM_CLICKED("fab_navigation_item_clicked")
}
