/*
 * Builds the values from min to max, keeps the picked one in remembered state and lists the values
 * in a fixed-height scrolling column, colouring and bolding the picked row. The list opens
 * scrolled to currentValue, and done passes whatever is picked at that moment, whether or not it
 * was changed.
 */
package velrato.android.compose.bottomsheet

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import velrato.android.compose.extensions.defaultSpacing
import velrato.android.compose.theme.VirtuagymTypography
import velrato.android.virtuagym.pro.invictussportcenter.R

/** Picks one value of min..max in steps of step; done hands the picked value on. */
@Composable
fun NumberPickerBottomSheetContent(
    @StringRes title: Int,
    min: Int,
    max: Int,
    currentValue: Int,
    step: Int,
    selectedColor: Color,
    doneClickListener: (Int) -> Unit
) {
    // A step below 1 is taken as 1, since a progression's step must be positive; min 0, max 10,
    // step 3 gives 0, 3, 6, 9, leaving max out when it is off the steps, and min above max gives
    // an empty list.
    val values = (min..max step step.coerceAtLeast(1)).toList()
    // Reset whenever a new currentValue comes in; a currentValue off the steps highlights no row,
    // yet done still returns it until a row is tapped.
    var selected by remember(currentValue) { mutableIntStateOf(currentValue) }
    // indexOf gives -1 for a value not in the list, coerced to the first row; the list state keeps
    // its own position after the first composition.
    val listState = rememberLazyListState(values.indexOf(currentValue).coerceAtLeast(0))
    Column(modifier = Modifier.fillMaxWidth().padding(defaultSpacing())) {
        Text(text = stringResource(title), style = VirtuagymTypography.h6)
        LazyColumn(state = listState, modifier = Modifier.fillMaxWidth().height(240.dp)) {
            items(values) { value ->
                Text(
                    text = value.toString(),
                    modifier = Modifier.fillMaxWidth().clickable { selected = value }.padding(vertical = 8.dp),
                    color = if (value == selected) selectedColor else Color.Unspecified,
                    fontWeight = if (value == selected) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    style = VirtuagymTypography.body1
                )
            }
        }
        TextButton(onClick = { doneClickListener(selected) }, modifier = Modifier.align(Alignment.End)) {
            Text(text = stringResource(R.string.done), color = selectedColor)
        }
    }
}
