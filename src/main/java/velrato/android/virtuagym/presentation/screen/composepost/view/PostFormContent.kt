/*
 * Lays out the compose-post form as a padded column. The column holds an image section, a text
 * field wired to the given focus requester, and a submit progress row while the state is
 * submitting. When the post result is ApiResult.Loading, a full-size loading dialog is also
 * emitted, with its background taken from the view model's color provider.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import velrato.android.common.domain.api.ApiResult
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.compose.components.CircularLoadingDialog
import velrato.android.virtuagym.presentation.screen.composepost.model.ComposePostState
import velrato.android.virtuagym.pro.invictussportcenter.R

internal class PostFormContent(
    private val state: ComposePostState,
    private val viewModel: ComposePostViewModel,
    private val imageLoader: ImageLoader,
    private val focusRequester: FocusRequester,
) {
    @Composable
    fun Content(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues)
        ) {
            // The image section and text field get the view model rather than the state, so they
            // read their own data from it.
            PostImageSection(
                viewModel = viewModel,
                imageLoader = imageLoader,
            )

            PostTextField(
                viewModel = viewModel,
                focusRequester = focusRequester,
            )
            // The progress row sits below the text field and leaves composition as soon as
            // isSubmitting turns false.
            if (state.isSubmitting) PostSubmitProgress(viewModel)
        }
        // This Box is a sibling emitted after the Column, not inside it, so where it lands depends
        // on the caller's layout. isSubmitting and a Loading result are checked separately, so the
        // progress row and this dialog can both appear at once.
        if (state.postResult == ApiResult.Loading) {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                CircularLoadingDialog(
                    message = R.string.social_sending_post,
                    backgroundColor = Color(viewModel.colorProvider.getColor())
                )
            }
        }
    }
}
