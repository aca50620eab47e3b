/*
 * Shows a section title in the planner list: each constructor inflates the header layout into this
 * ConstraintLayout, and init then writes the given title into its title text.
 */
package whiz.u.library.widget.planner

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_planned_course_header.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class PlannedCourseHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_planned_course_header)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_planned_course_header)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_planned_course_header)
    }

    /**
     * Called on every bind, so a reused header always shows the latest title.
     */
    fun init(title: String) {
        tvTitle.text = title
    }
}
