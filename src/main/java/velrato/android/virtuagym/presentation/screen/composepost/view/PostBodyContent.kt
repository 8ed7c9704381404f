/*
 * Shows a full-width confirmation message carrying the state's error resource. It appears only
 * when the state has an error and no submission is running. Confirming it clears the error through
 * ClearErrorClick.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import velrato.android.compose.components.ConfirmationMessage
import velrato.android.virtuagym.presentation.screen.composepost.model.ComposePostState

internal class PostBodyContent(
    private val state: ComposePostState,
    private val viewModel: ComposePostViewModel,

    ) {

    @Composable
    fun Content() {
        // An error that is set while submitting stays hidden until isSubmitting turns false.
        if (!state.isSubmitting && state.hasError) {
            Box(modifier = Modifier.fillMaxWidth()) {
                ConfirmationMessage(
                    errorResource = state.errorMessage,
                    onConfirmationClicked = ClearErrorClick(viewModel)
                )
            }
        }
    }
}
