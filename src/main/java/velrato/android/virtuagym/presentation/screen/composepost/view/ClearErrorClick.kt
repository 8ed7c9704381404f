/*
 * Click callback that clears the screen's error by calling updateError with null.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

internal class ClearErrorClick(
    private val viewModel: ComposePostViewModel
) : () -> Unit  {
    override fun invoke() {
        viewModel.updateError(null)
    }
}
