/*
 * Renders one course row: init fills in the code, name, credit text, paid label, flag icon and
 * selection state from a Course, and wires up the click callback. When a keyword is given, the
 * code and name get a coloured span over the first case-insensitive match. Rows are recycled, so
 * init sets every view state and listener each time. showRightArrow and setDarkModeBackground are
 * applied after init to override or add to that state.
 */
package whiz.u.library.widget.course_search.course

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import java.util.Locale

import kotlinx.android.synthetic.main.view_course_search_course_item.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.Course
import whiz.u.library.data.enumeration.PlannedCourseStatusType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class CourseSearchCourseItemView: ConstraintLayout {

    /**
     * Resolved on the first highlight and reused for all later spans in this view.
     */
    private val highlightColor: Int by lazy {
        ContextCompat.getColor(context, R.color.uPrimary)
        ContextCompat.getColor(context, R.color.uPrimary)
    }

    constructor(context: Context): super(context) {
        inflate(R.layout.view_course_search_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_course_search_course_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_course_search_course_item)
    }

    fun init(course: Course, keyword: String, onCourseClicked: (Course) -> Unit) {
        ivSelected.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check))

        when {
            keyword.isNotBlank() -> {
                tvCourseCode.text = getHighlightedText(course.code, keyword)
                tvCourseName.text = getHighlightedText(course.name, keyword)
            }
            else -> {
                tvCourseCode.text = course.code
                tvCourseName.text = course.name
            }

        }
        tvCredit.text = resources.getString(R.string.class_search_course_item_credit, course.credit, course.creditSum)
        // INVISIBLE rather than GONE keeps the label's space reserved when the course is unpaid.
        tvStatus.visibility = if (course.isPaid) View.VISIBLE else View.INVISIBLE

        // With no flag the icon is hidden; the RECOMMENDED type tints it contrastSecondary, and
        // any other non-null type tints it uPrimary.
        when {
            course.flaggedType == null -> ivStatus.visibility = View.GONE
            course.flaggedType == PlannedCourseStatusType.RECOMMENDED.type -> {
                ivStatus.visibility = View.VISIBLE
                ivStatus.setColorFilter(ContextCompat.getColor(context, R.color.contrastSecondary))
            }
            else -> {
                ivStatus.visibility = View.VISIBLE
                ivStatus.setColorFilter(ContextCompat.getColor(context, R.color.uPrimary))
            }
        }

        ivSelected.visibility = if (course.isSelected) View.VISIBLE else View.GONE

        when {
            !course.isSelected -> {
                clBackground.alpha = 1.0F
                setOnClickListener { onCourseClicked(course) }

            }
            else -> {
                // Selected courses are dimmed and given an empty listener, which replaces any
                // listener left from an earlier binding of this recycled view, so the row no
                // longer reports clicks.
                clBackground.alpha = 0.7F
                setOnClickListener {}
            }
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun getHighlightedText(text: String, keyword: String): SpannableString {
        val str = SpannableString(text)
        val keywordLength = keyword.length
        val spanFlag = Spannable.SPAN_EXCLUSIVE_INCLUSIVE

        // Both strings are lowercased in the English locale and only the first match is coloured;
        // e.g. text "Intro to CS" with keyword "cs" matches at 9, and the span covers 9 to 11.
        when(val start = text.toLowerCase(Locale.ENGLISH).indexOf(keyword.toLowerCase(Locale.ENGLISH))) {
            -1 -> return str
            else -> str.setSpan(ForegroundColorSpan(highlightColor), start, start+keywordLength, spanFlag)
        }
        return str
    }

    /**
     * Must run after init, because init sets the ivSelected and ivStatus visibility that this
     * method then overrides.
     */
    fun showRightArrow() {
        ivRightArrow.show(R.drawable.ic_arrow_right)
        ivRightArrow.visibility = View.VISIBLE
        ivSelected.visibility = View.INVISIBLE
        ivStatus.visibility = View.GONE
    }

    fun setDarkModeBackground(darkModeBackground: Drawable) {
        clBackground.background = darkModeBackground
    }
}
