package velrato.android.common.data

import java.util.Locale

/**
 * The language the app shows its texts in: the device's default locale.
 */
object Language {
    fun getLocale(): Locale = Locale.getDefault()
}
