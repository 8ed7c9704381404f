/*
 * Wraps the Material top app bar in two forms. The main one takes a title, a navigation icon,
 * actions and an elevation switch. The short one forwards to it with an empty title and no
 * elevation.
 */
package velrato.android.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import velrato.android.compose.theme.VirtuagymTypography

/** Top bar with a navigation icon, an optional title and actions; elevated while showAction is set. */
@Composable
fun CustomTopAppBar(
    title: String = "",
    navigationIconRes: Int,
    showAction: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
    onNavigationClick: () -> Unit
) {
    // The background is the theme surface colour, so the bar blends with the screen until
    // showAction lifts it by 4dp; the title is cut to one line.
    TopAppBar(
        title = { Text(text = title, style = VirtuagymTypography.h6, maxLines = 1) },
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
                // contentDescription is null, so the icon carries no accessibility label of its
                // own.
                Icon(painter = painterResource(id = navigationIconRes), contentDescription = null)
            }
        },
        actions = actions,
        backgroundColor = MaterialTheme.colors.surface,
        elevation = if (showAction) 4.dp else 0.dp
    )
}

/**
 * Shorthand for callers with only an icon and actions: the title stays empty and showAction false,
 * so this bar is never elevated.
 */
@Composable
fun CustomTopAppBar(
    iconResource: Int,
    actionsContent: @Composable RowScope.() -> Unit,
    navigationOnClick: () -> Unit
) = CustomTopAppBar(
    navigationIconRes = iconResource,
    actions = actionsContent,
    onNavigationClick = navigationOnClick
)
