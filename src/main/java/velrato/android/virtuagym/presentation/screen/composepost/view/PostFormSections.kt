/*
 * Holds the compose-post form's pieces: the image section with its picker, a text field that takes
 * focus on entry, a progress bar, and a helper that hides the keyboard before sending. Each piece
 * reads and writes the shared ComposePostViewModel, whose Compose state drives what they show.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.pro.invictussportcenter.R

/**
 * Suspends until sendPost returns, so it has to run in a coroutine. The keyboard is hidden first
 * so it is gone while the request runs, and a null controller just skips the hiding.
 */
internal suspend fun hideKeyboardAndSend(
    controller: SoftwareKeyboardController?,
    viewModel: ComposePostViewModel,
) {
    controller?.hide()
    viewModel.sendPost()
}

/** The picked image, if any, and the button that opens the picker. */
@Composable
internal fun PostImageSection(viewModel: ComposePostViewModel, imageLoader: ImageLoader) {
    // GetContent returns null when the user backs out of the picker; in that case the earlier
    // image stays.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.updatePostImage(uri)
    }
    val image = viewModel.postImage
    // Keyed on the URI, the image loads once per picked image rather than on every recomposition.
    // With no image the result is null and nothing is drawn.
    val bitmap = remember(image) { image?.let { imageLoader.load(it) } }
    if (bitmap != null) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp),
        )
    }
    TextButton(onClick = { picker.launch("image/*") }) {
        Text(text = stringResource(R.string.post_add_photo), color = Color(viewModel.getTitleColor()))
    }
}

@Composable
internal fun PostTextField(viewModel: ComposePostViewModel, focusRequester: FocusRequester) {
    // Both value and onValueChange go through the view model, so each keystroke updates postText
    // and the field redraws from it.
    TextField(
        value = viewModel.postText,
        onValueChange = viewModel::updatePostText,
        placeholder = { Text(stringResource(R.string.post_text_hint)) },
        colors = TextFieldDefaults.textFieldColors(backgroundColor = Color.Transparent),
        modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
    )
    // The field takes the focus when the screen opens.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

@Composable
internal fun PostSubmitProgress(viewModel: ComposePostViewModel) {
    // No progress value is passed, so the bar runs indeterminate, drawn in the brand's primary
    // color.
    LinearProgressIndicator(
        color = Color(viewModel.colorProvider.getColor()),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    )
}
