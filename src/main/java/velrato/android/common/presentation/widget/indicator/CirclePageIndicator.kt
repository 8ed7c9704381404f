package velrato.android.common.presentation.widget.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** One circle per page of a ViewPager: the current page's filled, the others outlined. */
class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val radius = 4 * resources.displayMetrics.density
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = radius / 3 }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null

    var currentItem = 0
        set(value) {
            field = value
            invalidate()
        }
    var strokeColor: Int
        get() = strokePaint.color
        set(value) { strokePaint.color = value; invalidate() }
    var fillColor: Int
        get() = fillPaint.color
        set(value) { fillPaint.color = value; invalidate() }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentItem = position
            }
        })
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), (radius * 4).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val count = viewPager?.adapter?.count ?: 0
        val start = width / 2f - (count - 1) * radius * 1.5f
        for (page in 0 until count) {
            canvas.drawCircle(start + page * radius * 3, height / 2f, radius, if (page == currentItem) fillPaint else strokePaint)
        }
    }
}
