package velrato.android.common.presentation.resource

import android.content.Context
import androidx.annotation.StringRes
import javax.inject.Inject

/**
 * Reads the app's resources outside of a view.
 */
class ResourceRetriever @Inject constructor(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)
}
