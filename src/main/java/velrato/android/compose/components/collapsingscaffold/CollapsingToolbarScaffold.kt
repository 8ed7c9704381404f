package velrato.android.compose.components.collapsingscaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How far the toolbar is expanded: progress 1 fully, 0 collapsed to its minimum height. */
class CollapsingToolbarState {
    internal var offset by mutableFloatStateOf(0f)
    internal var range = 0

    val progress: Float get() = if (range == 0) 1f else 1f + offset / range

    /** Takes as much of a scroll delta as the toolbar can collapse or expand; returns that part. */
    internal fun consume(delta: Float): Float {
        val old = offset
        offset = (offset + delta).coerceIn(-range.toFloat(), 0f)
        return offset - old
    }

    internal val connection = object : NestedScrollConnection {
        // Scrolling up collapses the toolbar before the body scrolls.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (available.y < 0) Offset(0f, consume(available.y)) else Offset.Zero

        // Scrolling down expands it once the body is back at its top.
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (available.y > 0) Offset(0f, consume(available.y)) else Offset.Zero
    }
}

class CollapsingToolbarScaffoldState(val toolbarState: CollapsingToolbarState = CollapsingToolbarState())

@Composable
fun rememberCollapsingToolbarScaffoldState() = remember { CollapsingToolbarScaffoldState() }

/** The toolbar on top of the body; scrolling the body collapses the toolbar down to collapsedHeight below the status bar. */
@Composable
fun CollapsingToolbarScaffold(
    state: CollapsingToolbarScaffoldState,
    modifier: Modifier = Modifier,
    collapsedHeight: Dp = 56.dp,
    toolbar: @Composable BoxScope.() -> Unit,
    body: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val minHeight = with(density) { collapsedHeight.roundToPx() } + WindowInsets.statusBars.getTop(density)
    val toolbarState = state.toolbarState
    Column(modifier = modifier.nestedScroll(toolbarState.connection)) {
        Box(
            modifier = Modifier
                .clipToBounds()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
                    toolbarState.range = (placeable.height - minHeight).coerceAtLeast(0)
                    val height = placeable.height + toolbarState.offset.toInt().coerceAtLeast(-toolbarState.range)
                    layout(placeable.width, height) { placeable.place(0, 0) }
                },
            content = toolbar
        )
        Box(modifier = Modifier.weight(1f)) { body() }
    }
}
