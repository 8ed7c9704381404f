/*
 * Keeps the compose-post screen's state. The text and picked image are Compose state, while
 * submission status, error and result live in the base class's state flow. sendPost marks the
 * state as submitting with a loading result, runs the API call on the IO dispatcher, then stores
 * the result, and on an error sets the failure message.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import velrato.android.common.domain.api.ApiResult
import velrato.android.common.domain.api.post.PostApiClient
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.base.BaseViewModel
import velrato.android.virtuagym.presentation.screen.composepost.model.ComposePostState
import velrato.android.virtuagym.pro.invictussportcenter.R

class ComposePostViewModel(
    initialState: ComposePostState,
    val colorProvider: PrimaryColor,
    private val postApiClient: PostApiClient,
) : BaseViewModel<ComposePostState>(MutableStateFlow(initialState)) {

    // Compose state, so the text field, the picked image and canSendPost follow each edit at once.
    var postText by mutableStateOf("")
        private set

    var postImage by mutableStateOf<Uri?>(null)
        private set

    fun updatePostText(text: String) {
        postText = text
    }

    fun updatePostImage(image: Uri) {
        postImage = image
    }

    /** A string resource to show, or null to clear the error. */
    fun updateError(errorMessage: Int?) {
        // hasError is derived from the argument, so null clears both fields together and any
        // resource id sets both.
        setState { copy(hasError = errorMessage != null, errorMessage = errorMessage) }
    }

    /**
     * Example: text "Hi" while a send is running gives false; empty text gives false in any state.
     */
    fun canSendPost(): Boolean = postText.isNotEmpty() && !currentState().isSubmitting

    fun getTitleColor(): Int = colorProvider.getColor()

    suspend fun sendPost() {
        setState { copy(isSubmitting = true, postResult = ApiResult.Loading) }
        // withContext suspends the caller until createPost returns, and the state updates on
        // either side run on the caller's context.
        val result = withContext(Dispatchers.IO) { postApiClient.createPost(postText, postImage) }
        setState { copy(isSubmitting = false, postResult = result) }
        // Only an error sets a message; a success leaves any earlier error fields as they were.
        if (result is ApiResult.Error) updateError(R.string.social_post_failed)
    }
}
