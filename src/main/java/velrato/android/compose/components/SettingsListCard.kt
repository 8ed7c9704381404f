/*
 * Lays out settings options as full-width rows in a single card, with a divider between
 * neighbours. Each row shows the option's title on the left and its trailing composable on the
 * right.
 */
package velrato.android.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.model.SettingsOption

/** The options as rows of one card, divided by lines. */
@Composable
fun SettingsListCard(options: List<SettingsOption>, modifier: Modifier = Modifier) {
    Card(modifier = modifier.fillMaxWidth()) {
        Column {
            options.forEachIndexed { index, option ->
                if (index > 0) Divider()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .let { row -> option.onClick?.let { row.clickable(onClick = it) } ?: row }
                        .padding(defaultSpacing()),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = stringResource(option.title), style = option.titleStyle)
                    // trailing defaults to an empty composable, so rows without one show only the
                    // title.
                    option.trailing()
                }
            }
        }
    }
}
