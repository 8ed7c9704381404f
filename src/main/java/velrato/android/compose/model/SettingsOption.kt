package velrato.android.compose.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/** One row of a SettingsListCard: a title, a trailing part and, if clickable, its click. */
class SettingsOption(
    @StringRes val title: Int,
    val titleStyle: TextStyle,
    val onClick: (() -> Unit)? = null,
    val trailing: @Composable () -> Unit = {}
)
