// Stand-in for Crashlytics' CrashlyticsReportJsonTransform (not on Maven Central), as its minified
// build names it: a.b(report) writes a report as JSON.
package com.google.firebase.crashlytics.internal.model.serialization

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import org.json.JSONObject

object CrashlyticsReportJsonTransform {
    object a {
        fun b(report: CrashlyticsReport): String =
            JSONObject().put("sdkVersion", report.sdkVersion).put("gmpAppId", report.gmpAppId).toString()
    }
}
