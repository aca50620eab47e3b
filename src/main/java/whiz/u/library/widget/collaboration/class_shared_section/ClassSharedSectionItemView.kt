/*
 * Displays one course section's code, upper-cased course name and formatted section number, with a
 * section background that callers can replace.
 */
package whiz.u.library.widget.collaboration.class_shared_section

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_class_shared_section_item.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate

class ClassSharedSectionItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_shared_section_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_class_shared_section_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_shared_section_item)
    }

    fun init(courseCode: String, courseName: String, sectionNumber: String) {
        tvCourseCode.text = courseCode
        // toUpperCase uses the device's default locale, so the displayed name can differ between
        // locales.
        tvCourseName.text = courseName.toUpperCase()
        tvSectionNumber.text =
            resources.getString(R.string.class_list_section_number, sectionNumber)
    }

    /**
     * Sets the background of the inner clSection layout, not of this view itself.
     */
    fun setDarkModeBackground(darkModeBackground: Drawable) {
        clSection.background = darkModeBackground
    }
}
