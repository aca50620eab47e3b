/*
 * Container for a grade-list screen with a segment tab bar, a student profile header and a
 * last-updated label. init sets up the tabs and, when given, the student. The remaining methods
 * let the caller toggle visibility or refresh content afterwards.
 */
package whiz.u.library.widget.grade_list

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_grade_list_activity.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState

class GradeListActivityView : ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_grade_list_activity)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_grade_list_activity)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_grade_list_activity)
    }

    fun init(
        tabTitles: Array<String>,
        student: Student? = null,
        onTabClicked: (Int) -> Unit
    ) {
        // With a single tab the segment is hidden and never initialised, so onTabClicked is not
        // wired up.
        if (tabTitles.size == 1) {
            vSegment.visibility = GONE
        } else vSegment.init(tabTitles, onTabClicked)
        // A null student leaves the header as it is; it is not hidden.
        student?.let { s ->
            vStudentProfileHeader.init(s)
        }
    }

    fun setScreenSubTitle(dataWrapper: DataWrapper<Any>?) {
        // The wrapper may be null; it is passed through unchanged.
        tvLatestUpdated.showViewState(dataWrapper)
    }

    fun hideProfileView(isHidden: Boolean) {
        // GONE also drops the header's space, so the views below it move up.
        if (isHidden) vStudentProfileHeader.visibility = GONE
        else vStudentProfileHeader.visibility = VISIBLE
    }

    fun setSegmentVisibility(isVisible: Boolean) {
        vSegment.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Lets the header be filled after init, for example once the student has loaded.
     */
    fun setProfileHeaderContent(student: Student) {
        vStudentProfileHeader.init(student)
    }

}
