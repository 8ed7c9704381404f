/*
 * Draws a loading card centred over all available space: a raised card in the caller's background
 * colour, holding a small white spinner followed by a white message.
 */
package velrato.android.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A centred card with a spinner and a message, in white on [backgroundColor]. */
@Composable
fun CircularLoadingDialog(message: Int, backgroundColor: Color) {
    // fillMaxSize makes the box take the whole parent, so the card sits in its centre rather than
    // at the top start.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Card(backgroundColor = backgroundColor, elevation = 8.dp) {
            Row(modifier = Modifier.padding(24.dp), verticalAlignment = Alignment.CenterVertically) {
                // Stroke and size are shrunk to 2dp and 24dp so the spinner matches one line of
                // text instead of the default indicator size.
                CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(24.dp))
                // message is a string resource id, resolved here; the 16dp start padding separates
                // the text from the spinner.
                Text(text = stringResource(message), color = Color.White, modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}
