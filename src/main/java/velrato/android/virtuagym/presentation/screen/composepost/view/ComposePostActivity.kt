/*
 * Builds the compose-post screen in Compose. It injects its dependencies, creates the view model
 * from the empty state, and renders a scaffold with a top bar, a form and a bottom body, each
 * given the view model. State flows one way: the view model's state flow is collected into
 * Compose, and when the post result becomes a success the activity finishes. The coroutine scope
 * and keyboard controller are created here and passed to the top bar.
 */
package velrato.android.virtuagym.presentation.screen.composepost.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import velrato.android.common.domain.api.ApiResult
import velrato.android.common.domain.api.post.PostApiClient
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.compose.theme.FitnessAppTheme
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.composepost.model.ComposePostState
import javax.inject.Inject

/** Writes a post (a text and an optional image) and sends it; closes once the post is sent. */
class ComposePostActivity : BaseActivity() {

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var primaryColor: PrimaryColor

    @Inject
    lateinit var postApiClient: PostApiClient

    lateinit var viewModel: ComposePostViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come after super.onCreate and before the view model is built, because
        // the view model reads the lateinit fields primaryColor and postApiClient, and reading
        // them unset throws.
        Injector.activityComponent(this).inject(this)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        // A new view model is made in each onCreate rather than kept across configuration changes,
        // so a recreated screen starts again from EMPTY with no typed text.
        viewModel = ComposePostViewModel(ComposePostState.EMPTY, primaryColor, postApiClient)

        setContent {
            FitnessAppTheme {
                val state by viewModel.state.collectAsState()
                val scope = rememberCoroutineScope()
                val controller = LocalSoftwareKeyboardController.current
                // remember keeps one FocusRequester across recompositions, so the text field and
                // its focus request use the same object.
                val focusRequester = remember { FocusRequester() }

                // Keyed on postResult, this effect reruns only when the result changes. Loading or
                // Error leave the screen open, and Success calls finish.
                LaunchedEffect(state.postResult) {
                    if (state.postResult is ApiResult.Success) finish()
                }

                Scaffold(
                    topBar = { PostTopBar(viewModel, scope, controller, this@ComposePostActivity).Content() },
                ) { paddingValues ->
                    PostFormContent(state, viewModel, imageLoader, focusRequester).Content(paddingValues)
                    // The box fills the content area and puts PostBodyContent at the bottom
                    // center, on top of the form drawn before it.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                        PostBodyContent(state, viewModel).Content()
                    }
                }
            }
        }
    }
}
