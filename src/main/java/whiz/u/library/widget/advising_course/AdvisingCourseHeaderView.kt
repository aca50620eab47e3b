/*
 * Section header row created by AdvisingCourseAdapter. Each constructor inflates the header
 * layout. The adapter calls init on every bind, which writes the given title into the row's text
 * view, so a recycled header shows the current title.
 */
package whiz.u.library.widget.advising_course

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseHeaderView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_course_header)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_advising_course_header)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_course_header)
    }

    fun init(title: String) {
        val tvTitle = findViewById<USparkTextView>(R.id.tvTitle)
        tvTitle.text = title
    }
}
