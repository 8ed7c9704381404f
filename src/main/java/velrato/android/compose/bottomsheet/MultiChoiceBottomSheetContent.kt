/*
 * Copies the given positions into a remembered observable list, lets each row add or remove its
 * own position there, and on done passes a sorted copy of that list. Ticks made on the sheet last
 * across recompositions, but a different selectedIndexes list resets them to the new input.
 */
package velrato.android.compose.bottomsheet

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.theme.VirtuagymTypography
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Ticks any of the items; done hands on the ticked positions in ascending order. */
@Composable
fun MultiChoiceBottomSheetContent(
    @StringRes title: Int,
    allItems: List<String>,
    selectedIndexes: List<Int>,
    primaryColor: Color,
    doneClickListener: (List<Int>) -> Unit
) {
    // Keyed on selectedIndexes, so the same input keeps the user's ticks; the state list makes the
    // rows recompose on every add or remove.
    val ticked = remember(selectedIndexes) { mutableStateListOf<Int>().apply { addAll(selectedIndexes) } }
    Column(modifier = Modifier.fillMaxWidth().padding(defaultSpacing())) {
        Text(text = stringResource(title), style = VirtuagymTypography.h6)
        allItems.forEachIndexed { index, item ->
            Row(
                modifier = Modifier.fillMaxWidth().toggleable(index in ticked) { on ->
                    if (on) ticked.add(index) else ticked.remove(index)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null onCheckedChange the box only shows the state, and the row's
                // toggleable takes the tap.
                Checkbox(
                    checked = index in ticked,
                    onCheckedChange = null,
                    colors = CheckboxDefaults.colors(checkedColor = primaryColor)
                )
                Text(text = item, style = VirtuagymTypography.body1)
            }
        }
        // ticked holds positions in tap order, so ticking 3 and then 0 passes [0, 3].
        TextButton(onClick = { doneClickListener(ticked.sorted()) }, modifier = Modifier.align(Alignment.End)) {
            Text(text = stringResource(R.string.done), color = primaryColor)
        }
    }
}
