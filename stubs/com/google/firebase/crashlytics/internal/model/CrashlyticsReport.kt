// Stand-in for Crashlytics' CrashlyticsReport (not on Maven Central): the report's SDK version
// and app id.
package com.google.firebase.crashlytics.internal.model

class CrashlyticsReport(val sdkVersion: String, val gmpAppId: String)
