/*
 * A section header row for the course search list: each constructor inflates the same header
 * layout into this ConstraintLayout, and init sets the title text shown above a group of courses.
 */
package whiz.u.library.widget.course_search.course

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_course_search_course_header.view.*

import whiz.u.library.R
import whiz.u.library.extension.inflate

class CourseSearchCourseHeaderView: ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_course_search_course_header)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_course_search_course_header)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_course_search_course_header)
    }

    /**
     * Called on each bind, so a recycled header always shows the title of its current entry.
     */
    fun init(title: String) {
        tvTitle.text = title
    }
}
