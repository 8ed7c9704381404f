package velrato.android.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import velrato.android.compose.theme.VirtuagymTypography

/** The value at the end of a settings row. */
@Composable
fun TrailingText(text: String, color: Color) {
    Text(text = text, color = color, style = VirtuagymTypography.body2, maxLines = 1)
}
