/*
 * Holds the compose-post screen's immutable state: whether a send is running, an error flag with
 * its string resource, and the latest result of the post request.
 */
package velrato.android.virtuagym.presentation.screen.composepost.model

import velrato.android.common.domain.api.ApiResult
import velrato.android.common.domain.api.post.Post

data class ComposePostState(
    val isSubmitting: Boolean,
    val hasError: Boolean,
    val errorMessage: Int?,
    val postResult: ApiResult<Post>?,
) {
    /**
     * EMPTY is the state each new screen starts from.
     */
    companion object {
        /** Nothing sent yet and no error. */
        val EMPTY = ComposePostState(
            isSubmitting = false,
            hasError = false,
            errorMessage = null,
            postResult = null,
        )
    }
}
