/*
 * Click callback that closes the compose-post screen by finishing its activity.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

internal class CloseActivityClick(
    private val activity: ComposePostActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
