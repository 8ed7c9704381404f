package velrato.android.common.presentation.widget.confetti

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.core.graphics.ColorUtils
import kotlin.random.Random

/** Pieces of confetti in shades of one colour that fall from the top through the view. */
class ConfettiView(context: Context) : View(context) {

    private class Piece(val x: Float, val speed: Float, val size: Float, val paint: Paint)

    private val pieces = mutableListOf<Piece>()
    private var fallen = 0f

    fun start(color: Int) {
        pieces.clear()
        repeat(40) {
            val shade = ColorUtils.blendARGB(color, Color.WHITE, Random.nextFloat() * 0.5f)
            pieces.add(Piece(Random.nextFloat(), 0.5f + Random.nextFloat(), 6f + Random.nextFloat() * 10f, Paint().apply { this.color = shade }))
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2500L
            addUpdateListener {
                fallen = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pieces.forEach { piece ->
            val y = fallen * piece.speed * (height + piece.size) - piece.size
            canvas.drawRect(piece.x * width, y, piece.x * width + piece.size, y + piece.size, piece.paint)
        }
    }
}
