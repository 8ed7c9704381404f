/*
 * Click callback for sending a post. Each click launches a coroutine in the given scope that calls
 * hideKeyboardAndSend with the controller, which may be null, and the view model.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SendPostClick(
    private val controller: SoftwareKeyboardController?,
    private val viewModel: ComposePostViewModel,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        // Repeated clicks each launch their own coroutine.
        scope.launch {
            hideKeyboardAndSend(controller, viewModel)
        }
    }
}
