/*
 * Supplies the app-wide context and preferences held by VelratoAppBase, and the package manager
 * taken from that context.
 */
package velrato.android.virtuagym.data.injection

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import dagger.Module
import dagger.Provides
import velrato.android.common.VelratoAppBase

/**
 * What every component provides: the application context and its services.
 */
@Module
object AppModule {
    @Provides
    fun context(): Context = VelratoAppBase.appContext

    @Provides
    fun preferences(): SharedPreferences = VelratoAppBase.prefs

    /**
     * Dagger fills this argument from context() above.
     */
    @Provides
    fun packageManager(context: Context): PackageManager = context.packageManager
}
