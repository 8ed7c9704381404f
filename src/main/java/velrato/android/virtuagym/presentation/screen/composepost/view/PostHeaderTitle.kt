/*
 * Draws the send button's label in the view model's title color, using semibold body2 typography.
 * canSendPost is asked on every composition, so the color follows whether sending is currently
 * allowed.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import velrato.android.compose.theme.VirtuagymTypography
import velrato.android.virtuagym.pro.invictussportcenter.R

internal class PostHeaderTitle(
    private val viewModel: ComposePostViewModel,
) {
    @Composable
    fun Content() {
        val enabled = viewModel.canSendPost()

        // Dimmed while the post can't be sent yet
        val titleColor = if (enabled) {
            Color(viewModel.getTitleColor())
        } else {
            // copy sets alpha to exactly 0.5 and replaces any alpha that getTitleColor carried, so
            // a fully opaque title becomes half transparent.
            Color(viewModel.getTitleColor()).copy(alpha = 0.5f)
        }

        Text(
            text = stringResource(R.string.post_header_title),
            color = titleColor,
            style = VirtuagymTypography.body2.copy(
                fontWeight = FontWeight.SemiBold
            ),
        )
    }
}
