package velrato.android.common.presentation.resource

import android.content.Context
import androidx.annotation.StringRes
import velrato.android.common.data.Language
import javax.inject.Inject

/**
 * Reads the app's resources outside of a view.
 */
class ResourceRetriever @Inject constructor(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    /** The string with its arguments formatted in the app's language. */
    fun getFormattedString(@StringRes id: Int, vararg args: Any): String =
        String.format(Language.getLocale(), context.getString(id), *args)
}
