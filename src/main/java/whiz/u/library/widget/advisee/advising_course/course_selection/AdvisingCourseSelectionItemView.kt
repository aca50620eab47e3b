/*
 * Row for one course in the selection list. Each constructor inflates the row layout. init binds
 * the course's code, name and credit text, uses the flag and the list of disabled codes to decide
 * whether the row is dimmed and disabled, and attaches the click callback. The adapter calls init
 * on every bind, so init sets all of this state each time.
 */
package whiz.u.library.widget.advisee.advising_course.course_selection

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.Course
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseSelectionItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_course_selection_item)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(R.layout.view_advising_course_selection_item)
    }

    constructor(
        context: Context, attributeSet: AttributeSet, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        inflate(R.layout.view_advising_course_selection_item)
    }

    /**
     * Both branches below set icon visibility, alpha and isEnabled, so a recycled row dimmed for
     * one course is restored when bound to the next.
     */
    fun init(
        course: Course,
        disableCourses: Array<String>,
        onItemClicked: (Course) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvCourseCode).text = course.code
        findViewById<USparkTextView>(R.id.tvCourseName).text = localize(
            course.nameEn,
            course.nameTh,
            course.nameEn
        )
        findViewById<USparkTextView>(R.id.tvCredit).text = resources.getString(
            R.string.advising_course_credit,
            course.credit,
            course.creditSum
        )
        // Case-insensitive code match, e.g. "cs101" in disableCourses matches a course coded
        // "CS101".
        val isQuotaError = disableCourses.any { it.toUpperCase() == course.code.toUpperCase() }
        if (course.isFlagged || isQuotaError) {
            findViewById<ImageView>(R.id.ivIcon).show(R.drawable.ic_option_tick)
            // The tick shows only for a flagged course that is not in the disabled list; a
            // disabled-list match dims the row but keeps the icon hidden.
            findViewById<ImageView>(R.id.ivIcon).visibility = if (isQuotaError) INVISIBLE else VISIBLE
            alpha = 0.5f
            isEnabled = false
        } else {
            findViewById<ImageView>(R.id.ivIcon).visibility = INVISIBLE
            alpha = 1f
            isEnabled = true
        }
        // The listener is attached in both states, and the isEnabled value set above decides
        // whether a tap on the row runs it.
        setOnClickListener { onItemClicked(course) }
    }

}
