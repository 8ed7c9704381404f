/*
 * Sets up app-wide state on start. It keeps the application context and its private preferences in
 * companion fields, then registers injection components and notification channels. Both fields are
 * lateinit, so reading them before onCreate throws.
 */
package velrato.android.common

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import velrato.android.common.domain.notification.NotificationType
import velrato.android.virtuagym.data.injection.Injector

/**
 * The Application: holds the app context and its preferences, and registers the injection
 * components.
 */
open class VelratoAppBase : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        prefs = preferencesOf(this)
        Injector.registerComponents()
        NotificationType.createChannels(this)
    }

    /** String values of the app's preferences. */
    class Preferences(private val prefs: SharedPreferences) {
        /**
         * A missing key yields null.
         */
        fun getString(key: String): String? = prefs.getString(key, null)

        fun putString(key: String, value: String) {
            prefs.edit().putString(key, value).apply()
        }
    }

    companion object {
        lateinit var appContext: Context
        lateinit var prefs: SharedPreferences

        fun preferencesOf(context: Context): SharedPreferences =
            context.getSharedPreferences("velrato_preferences", Context.MODE_PRIVATE)

        /**
         * Each call builds a new wrapper, and all wrappers share the same preferences store.
         */
        fun getPreferences(): Preferences = Preferences(prefs)
    }
}
