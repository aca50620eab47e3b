/*
 * Shows a faculty logo, a faculty name and a department line; init fills them and must be called
 * after construction, once the inflated layout exists.
 */
package whiz.u.library.widget.advisee

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.isNullOrBlankOrDefaultText
import whiz.u.library.extension.showFaculty
import whiz.u.library.widget.general.USparkTextView

class FacultyView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_menu_major_faculty, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_menu_major_faculty, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_menu_major_faculty, this)
    }

    fun init(
        facultyLogoUrl: String,
        faculty: String,
        department: String
    ) {
        findViewById<ImageView>(R.id.ivFaculty).showFaculty(facultyLogoUrl)

        // A blank or default-text faculty is replaced by the menuscreen_faculty_not_defined
        // string, and any other value is shown upper-cased.
        findViewById<USparkTextView>(R.id.tvFaculty).text = if (faculty.isNullOrBlankOrDefaultText()) {
            resources.getString(R.string.menuscreen_faculty_not_defined)
        } else {
            faculty.toUpperCase()
        }

        findViewById<USparkTextView>(R.id.tvDepartment).apply {
            text = department
            // A blank department hides its text view instead of leaving an empty line, and a later
            // call with a non-blank value makes the view visible again.
            isVisible = department.isNotBlank()
        }
    }

}
