/*
 * Draws a progress ring for a percentage and can animate it. The value is clamped to a 0..1
 * fraction and held in an Animatable that survives recomposition. An effect keyed on that fraction
 * moves it, and a Canvas paints a full background ring with a coloured arc on top. The optional
 * centre icon uses the same colour as the arc.
 */
package velrato.android.compose.components

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

/** A ring filled clockwise from the top to the percentage (0..100), with the icon inside. */
@Composable
fun PercentageCircle(
    modifier: Modifier = Modifier,
    percentage: Int,
    @ColorRes iconColor: Int,
    @DrawableRes iconId: Int,
    showIcon: Boolean,
    progressBackgroundColor: Color,
    animate: MutableState<Boolean>
) {
    val color = colorResource(iconColor)
    // Clamping means 150 draws a full ring and -5 an empty one; for example, 45 becomes 0.45.
    val target = percentage.coerceIn(0, 100) / 100f
    // remember keeps the Animatable across recompositions; when animating, it starts empty so the
    // first run grows from zero.
    val sweep = remember { Animatable(if (animate.value) 0f else target) }
    LaunchedEffect(target) {
        // Keyed on target, so each new percentage reruns this. With animate set, it takes one
        // second to reach the value; otherwise it jumps. For example, 0.45 gives a 162 degree
        // sweep.
        if (animate.value) sweep.animateTo(target, tween(durationMillis = 1000)) else sweep.snapTo(target)
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The stroke is 8% of the shorter side, and the arc is inset by half of it so the
            // stroke stays inside the canvas. For example, a 100px canvas gives an 8px stroke, a
            // 4,4 offset and a 92px arc box.
            val stroke = size.minDimension * 0.08f
            val topLeft = Offset(stroke / 2, stroke / 2)
            val arcSize = Size(size.width - stroke, size.height - stroke)
            drawArc(progressBackgroundColor, -90f, 360f, false, topLeft, arcSize, style = Stroke(stroke))
            drawArc(color, -90f, 360f * sweep.value, false, topLeft, arcSize, style = Stroke(stroke, cap = StrokeCap.Round))
        }
        if (showIcon) {
            // The icon takes 40% of the box so it fits inside the ring.
            Icon(painter = painterResource(iconId), contentDescription = null, tint = color, modifier = Modifier.fillMaxSize(0.4f))
        }
    }
}
