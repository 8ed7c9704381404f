package velrato.android.features.habits.presentation.screen.detail

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** A rectangle whose bottom edge bulges down as half an ellipse over the last bulge share of its height. */
class EllipticalBottomShape(private val bulge: Float = 0.15f) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val straight = size.height * (1 - bulge)
        val path = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width, 0f)
            lineTo(size.width, straight)
            arcTo(Rect(0f, straight - size.height * bulge, size.width, size.height), 0f, 180f, false)
            close()
        }
        return Outline.Generic(path)
    }
}
