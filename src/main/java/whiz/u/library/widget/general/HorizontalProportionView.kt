/*
 * Draws a proportion bar. init keeps only the positive values and requests a redraw, and onMeasure
 * fixes a default height. onDraw clips to a pill shape, paints the track, then paints each segment
 * from left to right. The only state is the filtered proportions list, plus a Paint, Path and
 * RectF that every draw reuses.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.extension.toDP

/**
 * A rounded horizontal bar split into coloured segments side by side, each as wide as its share of
 * the sum of all values (so percentages that do not add up to 100 still fill the bar). With no
 * positive value the bar shows only its empty track.
 */
class HorizontalProportionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Value and colour of each segment, left to right. A null colour draws the segment in the
     * track colour.
     */
    private var proportions: List<Pair<Double, Int?>> = emptyList()

    private val trackColor = ContextCompat.getColor(context, R.color.viewBaseThird)
    /**
     * Reused by the track and by every segment; only its colour changes between rectangles.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clipPath = Path()
    private val bounds = RectF()

    fun init(proportions: List<Pair<Double, Int?>>) {
        // Zero, negative and NaN values take no width.
        this.proportions = proportions.filter { it.first > 0 }
        invalidate()
    }

    /**
     * wrap_content gets an 8dp tall bar; the width is whatever the parent gives.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // With an exact height spec the spec wins, AT_MOST caps the 8dp, and UNSPECIFIED gets the
        // 8dp.
        val height = resolveSize(8.toDP(context), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // When padding leaves no width or height, nothing is drawn, not even the track.
        if (right <= left || bottom <= top) return

        bounds.set(left, top, right, bottom)
        // Half the height gives fully round ends: a bar 8px tall gets a 4px radius.
        val radius = (bottom - top) / 2
        clipPath.reset()
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW)

        // The save here and the restore at the end limit the clip to this bar's drawing.
        canvas.save()
        canvas.clipPath(clipPath)
        paint.color = trackColor
        // The whole track is painted first, so the segments cover it.
        canvas.drawRect(bounds, paint)

        // total is positive whenever the list has entries, because init kept only values above
        // zero; an empty list skips the loop and never divides.
        val total = proportions.sumOf { it.first }
        var start = left
        // Example: values 30 and 20 on a 100px bar give 60 / 100 * 100 = 60, so the first segment
        // spans 0 to 60 and the last runs from 60 to 100.
        proportions.forEachIndexed { index, (value, color) ->
            // The last segment ends exactly at the right edge, so rounding leaves no gap.
            val end = if (index == proportions.lastIndex) right
            else start + ((value / total) * (right - left)).toFloat()
            paint.color = color ?: trackColor
            canvas.drawRect(start, top, end, bottom, paint)
            start = end
        }
        canvas.restore()
    }
}
