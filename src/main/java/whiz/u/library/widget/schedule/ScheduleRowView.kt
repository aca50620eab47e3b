/*
 * Builds one schedule row in code: a fixed-width title view and a weighted TrackView beside it.
 * init styles the title and converts the "HH:mm" scale and schedules to minutes. It then passes
 * them to TrackView.render, which stores them and requests measure and draw. TrackView.onDraw maps
 * minutes to x positions between the first and last scale time. It then either writes the scale
 * labels (header row) or draws grid lines, the row separator and rounded class blocks.
 */
package whiz.u.library.widget.schedule

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.toColor
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.general.applyUSparkTypeface

/**
 * One row of a weekly schedule grid: a title column (hidden when the title is empty) and a track
 * spanning the first to the last time of the time scale. Rows built with the same time scale line
 * up, so a stack of them forms the grid.
 */
class ScheduleRowView : LinearLayout {

    /**
     * Created in field initialisers, which run before the constructor bodies, so setUp can add
     * them.
     */
    private val tvTitle = USparkTextView(context)
    private val track = TrackView(context)

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp()
    }

    private fun setUp() {
        orientation = HORIZONTAL
        tvTitle.gravity = Gravity.CENTER
        // The title is 56dp wide; the track takes the rest through a width of zero and weight 1.
        addView(tvTitle, LayoutParams(56.toDP(context), LayoutParams.MATCH_PARENT))
        addView(track, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * timePeriod is the time scale, "HH:mm" strings in ascending order. Each schedule is start
     * time, end time ("HH:mm") and a colour code such as "#FFB5367F".
     *
     * isUpperCase marks the upper (header) row: it shows the time labels of the scale instead of
     * class blocks. isShowingDate gives the title room for a second line (day and date).
     * isHighlighted shows the title bold in the primary colour. isLast leaves out the line under
     * the row that separates it from the next one.
     */
    fun init(
        title: String,
        timePeriod: List<String>,
        schedules: Array<Triple<String, String, String>>,
        isUpperCase: Boolean,
        isShowingDate: Boolean = false,
        isHighlighted: Boolean = false,
        isLast: Boolean = false
    ) {
        tvTitle.apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            maxLines = if (isShowingDate) 2 else 1
            setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isShowingDate) 10f else 12f)
            setTextColor(
                if (isHighlighted) AppColor.Primary().v500
                else ContextCompat.getColor(context, R.color.fontPrimary)
            )
            setTypeface(null, if (isHighlighted) Typeface.BOLD else Typeface.NORMAL)
            // Applied after setTypeface, so the bold or normal style maps to the matching project
            // face.
            applyUSparkTypeface()
        }
        // times and labels drop the same unparsable entries, so labels[i] is always the text of
        // times[i].
        track.render(
            times = timePeriod.mapNotNull { it.toMinutes() },
            labels = timePeriod.filter { it.toMinutes() != null },
            slots = schedules.mapNotNull { (start, end, color) ->
                val startMinute = start.toMinutes() ?: return@mapNotNull null
                val endMinute = end.toMinutes() ?: return@mapNotNull null
                Triple(startMinute, endMinute, color.toColor(Color.GRAY))
            },
            isHeader = isUpperCase,
            height = when {
                // The row is 20dp tall as a header, 44dp with a date and 36dp otherwise.
                isUpperCase -> 20
                isShowingDate -> 44
                else -> 36
            }.toDP(context),
            isLast = isLast
        )
    }

    /**
     * Minutes since midnight of an "HH:mm" string, or null when it does not parse.
     */
    private fun String.toMinutes(): Int? {
        val parts = trim().split(":")
        // Example: "09:30" gives 570, and "9" gives 540 because a missing minute counts as 0.
        // "ab:10" gives null. Hours are not range-checked, so "25:00" gives 1500.
        val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
        val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return hour * 60 + minute
    }

    /**
     * Draws the time scale: labels for a header row, otherwise the grid lines and class blocks.
     */
    private class TrackView(context: Context) : View(context) {

        private var times: List<Int> = emptyList()
        private var labels: List<String> = emptyList()
        private var slots: List<Triple<Int, Int, Int>> = emptyList()
        private var isHeader = false
        private var isLast = false
        /**
         * The height in pixels that onMeasure asks for.
         */
        private var rowHeight = 0

        private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.viewBaseThird)
            strokeWidth = 1f
        }
        private val slotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.fontThird)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, context.resources.displayMetrics)
            textAlign = Paint.Align.CENTER
        }
        private val slotRect = RectF()

        fun render(
            times: List<Int>,
            labels: List<String>,
            slots: List<Triple<Int, Int, Int>>,
            isHeader: Boolean,
            height: Int,
            isLast: Boolean
        ) {
            this.times = times
            this.labels = labels
            this.slots = slots
            this.isHeader = isHeader
            this.isLast = isLast
            this.rowHeight = height
            // requestLayout is needed because the height can change between binds; invalidate
            // redraws the new content.
            requestLayout()
            invalidate()
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // resolveSize lets an exact height from the parent override rowHeight.
            setMeasuredDimension(
                getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize(rowHeight, heightMeasureSpec)
            )
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // An empty scale draws nothing.
            val first = times.firstOrNull() ?: return
            // A scale whose last time is not after its first draws nothing; this also keeps xOf
            // from dividing by zero.
            val span = (times.last() - first).takeIf { it > 0 } ?: return
            // Half a label's width is kept free at both ends so the edge labels are not cut.
            val inset = if (times.size > 1) labelPaint.measureText("00:00") / 2 else 0f
            val left = inset
            val right = width - inset
            // Times outside the scale are pinned to its ends. Example: scale 480 to 1080 and width
            // 600 with a 20px inset give left 20 and right 580. Minute 780 then lands at 20 + 300
            // * 560 / 600 = 300.
            val xOf = { minute: Int -> left + (minute.coerceIn(first, times.last()) - first) * (right - left) / span }

            if (isHeader) {
                // Full labels when they fit between ticks, otherwise only the hour part.
                val spacing = (right - left) / (times.size - 1)
                val isFitting = labels.all { labelPaint.measureText(it) < spacing * 0.9f }
                // ascent is negative, so this puts the middle of the text at the middle of the
                // row.
                val baseline = height / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2
                times.forEachIndexed { index, minute ->
                    val label = labels[index].let { if (isFitting) it else it.substringBefore(":") }
                    canvas.drawText(label, xOf(minute), baseline, labelPaint)
                }
                return
            }

            // One vertical grid line is drawn at every time of the scale.
            times.forEach { minute -> canvas.drawLine(xOf(minute), 0f, xOf(minute), height.toFloat(), gridPaint) }
            // Drawn half a pixel up, so the 1px line stays inside the view's bottom edge.
            if (!isLast) canvas.drawLine(0f, height - 0.5f, width.toFloat(), height - 0.5f, gridPaint)

            // Blocks leave 15% of the height free above and below: a 36px row leaves 5.4px each
            // side and has a corner radius of about 4.3px.
            val gap = height * 0.15f
            val radius = height * 0.12f
            slots.forEach { (start, end, color) ->
                slotRect.set(xOf(start), gap, xOf(end), height - gap)
                // A block whose end is not right of its start is skipped, including one pinned
                // entirely to one edge of the scale.
                if (slotRect.width() <= 0f) return@forEach
                slotPaint.color = color
                canvas.drawRoundRect(slotRect, radius, radius, slotPaint)
            }
        }
    }
}
