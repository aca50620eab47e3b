/*
 * Draws page dots. init sets how many there are, and the highlight follows the pager callbacks
 * passed to onPageScrolled, onPageSelected and onPageScrollStateChanged. Each callback only
 * updates selectedPosition and positionOffset and then invalidates. onDraw blends the dot colours
 * from those two values. onMeasure sizes the view to fit the dots plus padding.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.viewpager2.widget.ViewPager2
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.toDP

/**
 * Row of dots under the flagged-news pager, one per page. The pager's page callbacks are handed
 * on to it, and while a page is dragged the selected colour slides from the current dot to the
 * next one.
 */
class NewsPageIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var count = 0
    private var selectedPosition = 0
    private var positionOffset = 0f

    private val dotColor = ContextCompat.getColor(context, R.color.indicatorDeActive)
    private val selectedDotColor = AppColor.Primary().v500
    private val radius = 3f.toDP(context)
    private val spacing = 8f.toDP(context)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Sets the number of pages and selects the first one.
     */
    fun init(count: Int) {
        // A negative count becomes 0, so the view measures to its padding and draws nothing.
        this.count = count.coerceAtLeast(0)
        selectedPosition = 0
        positionOffset = 0f
        requestLayout()
        invalidate()
    }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // ViewPager2 reports the page on the left as position and the fraction towards the next
        // page as the offset, from 0 to 1.
        selectedPosition = position
        this.positionOffset = positionOffset
        invalidate()
    }

    fun onPageSelected(position: Int) {
        selectedPosition = position
        positionOffset = 0f
        invalidate()
    }

    /**
     * Once the pager settles, any colour left half way between two dots is cleared.
     */
    fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            positionOffset = 0f
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 3 dots with a 3dp radius and 8dp spacing need 3 * 6 + 2 * 8 = 34dp.
        val contentWidth = if (count == 0) 0f else count * radius * 2 + (count - 1) * spacing
        val width = resolveSize((contentWidth + paddingLeft + paddingRight).toInt(), widthMeasureSpec)
        val height = resolveSize((radius * 2 + paddingTop + paddingBottom).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val contentWidth = count * radius * 2 + (count - 1) * spacing
        // The dots are centred in whatever width the parent gives.
        var centerX = paddingLeft + (width - paddingLeft - paddingRight - contentWidth) / 2 + radius
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (index in 0 until count) {
            paint.color = when (index) {
                // Example: at offset 0.25 the current dot is 75% selected colour and the next is
                // 25%. The modulo makes dot 0 the next dot after the last one.
                selectedPosition -> ColorUtils.blendARGB(selectedDotColor, dotColor, positionOffset)
                (selectedPosition + 1) % count -> ColorUtils.blendARGB(dotColor, selectedDotColor, positionOffset)
                else -> dotColor
            }
            canvas.drawCircle(centerX, centerY, radius, paint)
            // Each step moves one dot diameter plus the spacing.
            centerX += radius * 2 + spacing
        }
    }
}
