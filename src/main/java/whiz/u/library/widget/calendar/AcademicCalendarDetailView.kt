/*
 * The view tree is built once in the constructor, and only its contents change after that. init
 * fills the texts and the bar from one event, while setDetailBackground and showDivider are set
 * separately for the row's place in its group, so they can be called in any order and more than
 * once. The nesting is this view, then llDetail, then the row of bar and texts followed by the
 * divider. Because the divider sits inside llDetail, it is drawn on top of the block's background.
 */
package whiz.u.library.widget.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import whiz.u.library.R
import whiz.u.library.data.entity.AcademicCalendarEvent
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toEventDetailDate
import whiz.u.library.extension.toEventDetailTime
import whiz.u.library.extension.toLocalDate
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.general.applyUSparkTypeface

/**
 * One event row of the academic calendar: a bar in the event's colour beside its date (and time
 * when it is not an all-day event), title and description, with a divider under it. The adapter
 * sets the padding around the row, the background of the inner block (first, middle, last or
 * single shape of a group) and whether the divider shows.
 */
class AcademicCalendarDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Carries the background given to setDetailBackground; padding set on this outer view stays
     * outside that background.
     */
    private val llDetail = LinearLayout(context).apply { orientation = VERTICAL }

    /**
     * Fixed at 4dp wide and as tall as the row, so the bar grows with the text column beside it.
     */
    private val vColorBar = View(context)

    private val tvDate = USparkTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(ContextCompat.getColor(context, R.color.fontThird))
    }

    private val tvTitle = USparkTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(ContextCompat.getColor(context, R.color.fontPrimary))
        setTypeface(null, Typeface.BOLD)
        applyUSparkTypeface()
    }

    private val tvDescription = USparkTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(ContextCompat.getColor(context, R.color.fontThird))
    }

    private val vDivider = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.viewBaseThird))
    }

    init {
        orientation = VERTICAL

        // Date, title and description are stacked with 2dp gaps; a GONE description also drops its
        // top margin, so no gap is left under the title.
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(tvDate, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            addView(tvTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 2.toDP(context)
            })
            addView(tvDescription, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = 2.toDP(context)
            })
        }

        val row = LinearLayout(context).apply {
            orientation = HORIZONTAL
            setPadding(16.toDP(context), 12.toDP(context), 16.toDP(context), 12.toDP(context))
            addView(vColorBar, LayoutParams(4.toDP(context), LayoutParams.MATCH_PARENT).apply {
                marginEnd = 12.toDP(context)
            })
            // Zero width with weight 1 means the texts take whatever width is left after the row
            // padding, the bar and the bar's margin.
            addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }

        llDetail.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        llDetail.addView(vDivider, LayoutParams(LayoutParams.MATCH_PARENT, 1.toDP(context)).apply {
            // 32dp is the row's 16dp start padding plus the 4dp bar plus its 12dp margin, so the
            // line starts under the text column; the 16dp end margin matches the row's end
            // padding.
            marginStart = 32.toDP(context)
            marginEnd = 16.toDP(context)
        })
        addView(llDetail, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Every field is overwritten, so a recycled row shows only the new event. The service dates
     * are UTC and are shown in local time. A colour code that Color.parseColor cannot read leaves
     * the bar black; a blank description hides its line.
     */
    fun init(event: AcademicCalendarEvent) {
        val startedAt = event.startedAt.toLocalDate()
        val endedAt = event.endedAt.toLocalDate()
        val date = toEventDetailDate(startedAt, endedAt)
        // All-day events show only the date range; other events add a comma and the time range,
        // built from the same converted start and end.
        tvDate.text = if (event.isAllDay) date else "$date, ${toEventDetailTime(startedAt, endedAt)}"

        tvTitle.text = event.title

        tvDescription.text = event.description
        // isBlank also hides a description made only of spaces, not just an empty one.
        tvDescription.visibility = if (event.description.isBlank()) GONE else VISIBLE

        val barColor = try {
            Color.parseColor(event.colorCode)
        } catch (exception: IllegalArgumentException) {
            Color.BLACK
        } catch (exception: IndexOutOfBoundsException) {
            Color.BLACK
        }
        // A new drawable on each call keeps one row's colour from reaching another row; a 2dp
        // radius on a 4dp-wide bar rounds both ends fully.
        vColorBar.background = GradientDrawable().apply {
            cornerRadius = 2.toDP(context).toFloat()
            setColor(barColor)
        }
    }

    fun setDetailBackground(background: Drawable?) {
        // A null background leaves the inner block transparent.
        llDetail.background = background
    }

    /**
     * GONE rather than INVISIBLE: a row that ends its group leaves no gap above the rounded end.
     */
    fun showDivider(isShow: Boolean) {
        vDivider.visibility = if (isShow) VISIBLE else GONE
    }
}
