/*
 * Section header row for the course selection list: each constructor inflates the same layout into
 * this ConstraintLayout, and init then writes the section title into it.
 */
package whiz.u.library.widget.advisee.advising_course.course_selection

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseSelectionHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_course_selection_header)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(R.layout.view_advising_course_selection_header)
    }

    constructor(
        context: Context, attributeSet: AttributeSet, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        inflate(R.layout.view_advising_course_selection_header)
    }

    /**
     * Looks up tvTitle on every call, because the adapter calls this each time a recycled header
     * view is bound.
     */
    fun init(title: String) {
        findViewById<USparkTextView>(R.id.tvTitle).text = title
    }

}
