/*
 * Builds the send button for the top bar: an IconButton labelled by PostHeaderTitle whose click
 * runs SendPostClick. It is a RowScope extension, so it can only be composed inside a row such as
 * an app bar's actions.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

internal class PostSendAction(
    private val controller: SoftwareKeyboardController?,
    private val viewModel: ComposePostViewModel,
    private val scope: CoroutineScope,
) {
    @Composable
    fun RowScope.Content() {
        // canSendPost is read here and again inside PostHeaderTitle. The button's clickability and
        // the title's dimming therefore come from the same check.
        val enabled = viewModel.canSendPost()

        IconButton(
            onClick = SendPostClick(
                controller = controller,
                viewModel = viewModel,
                scope = scope,
            ),
            enabled = enabled
        ) {
            PostHeaderTitle(
                viewModel = viewModel,
            ).apply { Content() }
        }
    }
}
