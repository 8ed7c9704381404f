/*
 * Assembles the compose-post app bar, with a clear icon as navigation that finishes the activity
 * and the send action in the actions slot. It only hands its view model, scope, keyboard
 * controller and activity down to PostSendAction and CloseActivityClick.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.SoftwareKeyboardController
import velrato.android.compose.components.CustomTopAppBar
import velrato.android.virtuagym.pro.invictussportcenter.R
import kotlinx.coroutines.CoroutineScope

internal class PostTopBar(
    private val viewModel: ComposePostViewModel,
    private val scope: CoroutineScope,
    private val controller: SoftwareKeyboardController?,
    private val activity: ComposePostActivity,
) {
    @Composable
    fun Content() {
        CustomTopAppBar(
            iconResource = R.drawable.ic_clear_black_24dp,
            actionsContent = {
                PostSendAction(
                    controller = controller,
                    viewModel = viewModel,
                    scope = scope,
                ).apply { Content() }
            },
            navigationOnClick = CloseActivityClick(activity)
        )
    }
}
