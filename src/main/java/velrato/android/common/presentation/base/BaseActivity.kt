package velrato.android.common.presentation.base

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/**
 * The app's activities: system bar styles and the finish that hands a result back.
 */
abstract class BaseActivity : AppCompatActivity() {

    enum class SystemUiDisplayOptions {
        LIGHT_TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV,
        WHITE_STATUSBAR_REGULAR_NAV
    }

    @Suppress("DEPRECATION")
    fun setSystemUI(options: SystemUiDisplayOptions) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        when (options) {
            SystemUiDisplayOptions.LIGHT_TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV -> {
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
                controller.isAppearanceLightStatusBars = false
            }
            SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV -> {
                window.statusBarColor = Color.WHITE
                controller.isAppearanceLightStatusBars = true
            }
        }
    }

    open fun finishWithResult() {
        finish()
    }
}
