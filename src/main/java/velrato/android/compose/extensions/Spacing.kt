/*
 * Fixed spacing values in dp shared by the screens; each function returns a constant, so changing
 * one changes every screen that calls it.
 */
package velrato.android.compose.extensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The spacings the screens share.
fun defaultSpacing(): Dp = 16.dp

fun rowHorizontalSpacing(): Dp = 8.dp

fun titleStartSpacing(): Dp = 8.dp

fun captionTopSpacing(): Dp = 8.dp

fun horizontalContentPadding(): Dp = 16.dp

fun verticalContentPadding(): Dp = 12.dp

fun itemSpacing(): Dp = 8.dp

fun toolbarTopPadding(): Dp = 72.dp

fun titleTopPadding(): Dp = 12.dp

fun descriptionTopPadding(): Dp = 8.dp

fun descriptionStartPadding(): Dp = 32.dp
