/*
 * Compose UI tests for ComposePostActivity against a local PostApiServer stub. The before-method
 * points the app's PostApiClient base URL at the stub. Each test then starts the server, builds
 * the activity with Robolectric and finds nodes by their string resources. It checks the posts the
 * server received and whether the activity finished. One test holds the server's executor on a
 * latch, so the screen can be inspected while a request is still in flight.
 */
package velrato.android.virtuagym.presentation.screen.composepost

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.ApiResult
import velrato.android.common.domain.api.post.PostApiClient
import velrato.android.stub.api.PostApiServer
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity
import velrato.android.virtuagym.pro.invictussportcenter.R
import java.io.ByteArrayInputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ComposePostActivityTest {
    /**
     * An empty rule, because Robolectric builds the activity; the rule is only used to find and
     * act on Compose nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val server = PostApiServer()
    private lateinit var activity: ComposePostActivity

    @Before
    fun pointApiAtServer() {
        // Written before any test opens the activity, so the URL is in preferences when the screen
        // is built.
        VelratoAppBase.prefs.edit().putString(PostApiClient.KEY_BASE_URL, server.baseUrl).commit()
    }

    @After
    fun stopServer() = server.stop()

    private fun open() {
        activity = Robolectric.buildActivity(ComposePostActivity::class.java).setup().get()
    }

    /**
     * Finds the node showing the text of a string resource, resolved through the current activity.
     */
    private fun text(id: Int) = rule.onNodeWithText(activity.getString(id))

    @Test
    fun typedTextAndPickedImageAreSentWithProgressThenTheScreenCloses() {
        // Each request the server handles first waits on the latch, so the post stays in flight
        // until countDown.
        val answer = CountDownLatch(1)
        server.http.executor = Executor { answer.await(); it.run() }
        server.start()
        open()
        val image = Uri.parse("content://media/picked/1")
        // The picked image's content URI yields the bytes 7, 8, 9 when it is opened.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(byteArrayOf(7, 8, 9)) }
        // Tapping add photo starts a picker for a result, and the test answers that request with
        // RESULT_OK and the image URI.
        text(R.string.post_add_photo).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(image))
        rule.onNode(hasSetTextAction()).performTextInput("Morning run done")

        // The header title works as the send button.
        text(R.string.post_header_title).performClick()
        text(R.string.social_sending_post).assertExists()
        // While the post is in flight, the button is disabled; the extra click must not send
        // again, which server.posts.single() confirms later.
        text(R.string.post_header_title).assertIsNotEnabled().performClick()
        answer.countDown()

        // Waits up to 5 seconds for the screen to close after a successful post.
        rule.waitUntil(5_000) { activity.isFinishing }
        val post = server.posts.single()
        assertEquals("Morning run done", post["text"])
        // The image arrives Base64 encoded and decodes back to 7, 8, 9.
        assertArrayEquals(byteArrayOf(7, 8, 9), Base64.decode(post["image"] as String, Base64.DEFAULT))
    }

    @Test
    fun emptyTextCannotBeSent() {
        server.start()
        open()
        // With no text the button is disabled, the click shows no sending text, and nothing
        // reaches the server.
        text(R.string.post_header_title).assertIsNotEnabled().performClick()
        text(R.string.social_sending_post).assertDoesNotExist()
        assertTrue(server.posts.isEmpty())
    }

    @Test
    fun refusedPostShowsTheErrorUntilConfirmed() {
        server.start()
        open()
        // Blank text passes the screen's check; the server refuses it.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        text(R.string.post_header_title).performClick()
        // Waits for the refused request to put the view model into its error state.
        rule.waitUntil(5_000) { activity.viewModel.currentState().hasError }
        text(R.string.social_post_failed).assertExists()
        // The error result keeps the server's 422 status code.
        assertEquals(422, (activity.viewModel.currentState().postResult as ApiResult.Error).code)

        // Confirming the error hides the message, and the activity stays open with nothing posted.
        text(R.string.confirmation_message_ok).performClick()
        text(R.string.social_post_failed).assertDoesNotExist()
        assertFalse(activity.isFinishing)
        assertTrue(server.posts.isEmpty())
    }

    @Test
    fun closeFinishesWithoutSending() {
        server.start()
        open()
        rule.onNode(hasSetTextAction()).performTextInput("Not this one")
        // The close icon is the one clickable without a text.
        rule.onNode(hasClickAction() and !hasSetTextAction() and !hasText("", substring = true)).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(server.posts.isEmpty())
    }

    @Test
    fun unreachableServerGivesAnErrorResult() {
        // The server is stopped before the screen opens. Calling the client directly gives an
        // Error whose code is 0, since no HTTP response ever comes back.
        server.start()
        server.stop()
        open()
        val result = activity.postApiClient.createPost("Hello", null)
        assertEquals(0, (result as ApiResult.Error).code)
    }
}
