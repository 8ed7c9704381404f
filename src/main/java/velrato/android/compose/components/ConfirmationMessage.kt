/*
 * Shows a padded card with an optional message and a right-aligned OK button; the card keeps no
 * state and only calls back into the caller.
 */
package velrato.android.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import velrato.android.virtuagym.pro.invictussportcenter.R

/** A card with a message and a button that confirms it. */
@Composable
fun ConfirmationMessage(errorResource: Int?, onConfirmationClicked: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().padding(16.dp), elevation = 4.dp) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A null resource leaves only the button, so the card can be shown without any
            // message.
            if (errorResource != null) Text(text = stringResource(errorResource))
            // align(End) is available because the button sits in a Column; the button label is
            // always the shared OK string.
            TextButton(onClick = onConfirmationClicked, modifier = Modifier.align(Alignment.End)) {
                Text(text = stringResource(R.string.confirmation_message_ok))
            }
        }
    }
}
