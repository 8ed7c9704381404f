/*
 * Keeps a clamped percentage and a stroke paint; each setter changes one of them and calls
 * invalidate, so the next onDraw repaints the arc from the stored values.
 */
package velrato.android.common.presentation.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring drawn clockwise from the top over the given share (0 to 100) of its circle. */
class CircularProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // 6 dp turned into pixels by the screen density, so at density 3 the stroke is 18 px wide.
        strokeWidth = 6 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds = RectF()

    var progress = 0f
        private set

    fun setProgress(percentage: Float) {
        progress = percentage.coerceIn(0f, 100f)
        invalidate()
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // ring inside the view; an 18 px stroke puts the oval 9 px in from each side.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // -90 degrees is twelve o'clock, and 3.6 maps 100 percent to 360 degrees, so 25 gives a 90
        // degree quarter ring.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, paint)
    }
}
