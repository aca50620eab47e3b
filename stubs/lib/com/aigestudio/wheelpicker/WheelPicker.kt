// Stand-in for com.aigestudio.wheelpicker (WheelPicker), written for this project from its
// callers. A vertical wheel of text items: drag or fling to turn it, and it settles on the item
// in the middle, which is the current item.
package com.aigestudio.wheelpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Draws a vertical wheel of text items whose middle item is the current one, turning on drag,
 * fling or tap and snapping onto an item when it stops. Unlike the library's WheelPicker, this
 * stub reads none of the wheel_ XML attributes from attrs, offers no item-selected listener, and
 * neither loops nor curves the wheel.
 */
open class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fixed at five rows here, whereas the library lets the count be set with setVisibleItemCount
     * or the wheel_visible_item_count attribute.
     */
    private val visibleItemCount = 5
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)
    }
    private var itemTextColor = Color.GRAY
    private var selectedItemTextColor = Color.BLACK
    private val itemHeight: Float get() = paint.textSize * 2.2f

    /** Scroll distance from the first item, in pixels. */
    private var offset = 0f
    private val scroller = OverScroller(context)

    /** The items shown, drawn with toString(). Setting it keeps the position within the new list. */
    var data: List<*> = emptyList<Any?>()
        set(value) {
            field = value
            scroller.forceFinished(true)
            offset = (currentItemPosition.coerceAtMost(maxOf(0, value.size - 1))) * itemHeight
            requestLayout()
            invalidate()
        }

    /** Index in [data] of the item at the middle of the wheel. */
    val currentItemPosition: Int
        get() = if (data.isEmpty()) 0 else (offset / itemHeight).roundToInt().coerceIn(0, data.size - 1)

    /** Turns the wheel to [position], scrolling there when [animated]. */
    fun setSelectedItemPosition(position: Int, animated: Boolean) {
        if (data.isEmpty()) return
        val target = position.coerceIn(0, data.size - 1) * itemHeight
        scroller.forceFinished(true)
        if (animated) {
            scroller.startScroll(0, offset.roundToInt(), 0, (target - offset).roundToInt())
        } else {
            offset = target
        }
        invalidate()
    }

    fun setSelectedItemTextColor(color: Int) {
        selectedItemTextColor = color
        invalidate()
    }

    fun setItemTextColor(color: Int) {
        itemTextColor = color
        invalidate()
    }

    fun setTypeface(typeface: Typeface?) {
        paint.typeface = typeface
        requestLayout()
        invalidate()
    }

    private val maxOffset: Float get() = maxOf(0, data.size - 1) * itemHeight

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scroller.forceFinished(true)
            parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            offset = (offset + distanceY).coerceIn(0f, maxOffset)
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            scroller.fling(0, offset.roundToInt(), 0, -velocityY.roundToInt(), 0, 0, 0, maxOffset.roundToInt())
            invalidate()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap above or below the middle turns the wheel to the tapped item.
            val steps = ((e.y - height / 2f) / itemHeight).roundToInt()
            if (steps != 0) setSelectedItemPosition(currentItemPosition + steps, true)
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || data.isEmpty()) return false
        val handled = gestures.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (scroller.isFinished) settle()
        }
        return handled
    }

    /** Scrolls so the nearest item sits exactly in the middle. */
    private fun settle() {
        val target = currentItemPosition * itemHeight
        if (abs(target - offset) >= 1f) {
            scroller.startScroll(0, offset.roundToInt(), 0, (target - offset).roundToInt())
            invalidate()
        } else {
            offset = target
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat().coerceIn(0f, maxOffset)
            if (scroller.isFinished) settle()
            postInvalidateOnAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textWidth = data.maxOfOrNull { paint.measureText(it.toString()) } ?: 0f
        val wantedWidth = (textWidth + paint.textSize * 2).roundToInt() + paddingLeft + paddingRight
        val wantedHeight = (itemHeight * visibleItemCount).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(maxOf(wantedWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(wantedHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data.isEmpty()) return
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val textCenter = (paint.descent() + paint.ascent()) / 2f
        val current = currentItemPosition
        val first = ((offset / itemHeight).toInt() - visibleItemCount / 2 - 1).coerceAtLeast(0)
        val last = ((offset / itemHeight).toInt() + visibleItemCount / 2 + 1).coerceAtMost(data.size - 1)
        val halfSpan = itemHeight * (visibleItemCount / 2 + 1)
        for (i in first..last) {
            val y = centerY + i * itemHeight - offset
            val distance = abs(y - centerY)
            if (distance > halfSpan) continue
            paint.color = if (i == current) selectedItemTextColor else itemTextColor
            // Items fade out towards the top and bottom edges.
            paint.alpha = (255 * (1f - distance / halfSpan)).roundToInt().coerceIn(0, 255)
            canvas.drawText(data[i].toString(), centerX, y - textCenter, paint)
        }
    }
}
