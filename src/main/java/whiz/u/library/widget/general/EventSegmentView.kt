/*
 * setUp only sets the orientation and the paint colours. init builds the tabs and wires the
 * listener, and dispatchDraw draws both lines after the tabs on every frame, looking up the
 * checked tab at that point. Because each tab's id equals its index, the checked id from
 * RadioGroup is passed straight to the callback as the selected index.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.toDP

/**
 * Text tabs of the event lists: titles side by side in equal widths over a thin base line, the
 * checked one in the primary colour and underlined with a thicker primary line. Each tab's view id
 * is its index.
 */
class EventSegmentView : RadioGroup {

    /**
     * A no-op until init is called.
     */
    private var onSegmentChanged: (index: Int) -> Unit = {}

    private val baseLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    private fun setUp() {
        orientation = HORIZONTAL
        baseLinePaint.color = ContextCompat.getColor(context, R.color.viewBaseThird)
        indicatorPaint.color = AppColor.Primary().v500
    }

    /**
     * Rebuilds the tabs and checks currentSelectedIndex (clamped to the titles) without reporting
     * it, so re-initialising with a remembered index restores it silently. Only later changes
     * reach onSegmentChanged.
     */
    fun init(titles: List<String>, currentSelectedIndex: Int, onSegmentChanged: (index: Int) -> Unit) {
        this.onSegmentChanged = onSegmentChanged
        // Detached first so that clearCheck, removeAllViews and the initial check below cannot
        // reach the callback.
        setOnCheckedChangeListener(null)
        // The group remembers the checked id across removeAllViews; clearing it lets the check
        // below take effect on the new tabs.
        clearCheck()
        removeAllViews()
        // The checked state is listed first because a ColorStateList uses the first matching
        // entry; the empty set matches every other tab.
        val textColors = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(AppColor.Primary().v500, ContextCompat.getColor(context, R.color.fontThird))
        )
        titles.forEachIndexed { index, title ->
            addView(USparkRadioButton(context).apply {
                // Ids start at 0, which differs from View.NO_ID (-1), so the first tab can be
                // checked.
                id = index
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                setPadding(8.toDP(context), 12.toDP(context), 8.toDP(context), 12.toDP(context))
                gravity = Gravity.CENTER
                // No radio circle and no default background, so only the text and the drawn lines
                // show.
                buttonDrawable = null
                background = null
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTypeface(null, Typeface.BOLD)
                applyUSparkTypeface()
                setTextColor(textColors)
                text = title
            })
        }
        // Example with three titles: index 5 checks tab 2 and -1 checks tab 0; an empty list
        // checks nothing.
        if (titles.isNotEmpty()) check(currentSelectedIndex.coerceIn(0, titles.lastIndex))
        // Only real selections go through; a NO_ID from a later clearCheck is dropped.
        setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != View.NO_ID) {
                // Redraws so the indicator moves to the new tab.
                invalidate()
                this.onSegmentChanged(checkedId)
            }
        }
        // Redraws the indicator for the restored tab.
        invalidate()
    }

    /**
     * Draws the base line across the whole bar and the indicator under the checked tab, on top of
     * the tabs.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val bottom = height.toFloat()
        // A 1dp base line across the full width at the bottom edge.
        canvas.drawRect(0f, bottom - 1.toDP(context), width.toFloat(), bottom, baseLinePaint)
        // The indicator is 3dp thick and spans the checked tab from its left edge to its right
        // edge, padding included, so it covers the tab's whole equal share.
        findViewById<View>(checkedRadioButtonId)?.takeIf { checkedRadioButtonId != View.NO_ID }?.let { tab ->
            canvas.drawRect(tab.left.toFloat(), bottom - 3.toDP(context), tab.right.toFloat(), bottom, indicatorPaint)
        }
    }
}
