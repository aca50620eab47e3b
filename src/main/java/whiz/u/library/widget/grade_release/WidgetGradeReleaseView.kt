/*
 * Rebuilds the llGrade container with one CurriculumCourseItemView per released course, kept in
 * list order. init clears the container first, so calling it again replaces the rows instead of
 * appending to them. An empty list leaves the container empty.
 */
package whiz.u.library.widget.grade_release

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.CurriculumCourse
import whiz.u.library.extension.inflate
import whiz.u.library.widget.grade_list.curriculum.CurriculumCourseItemView

class WidgetGradeReleaseView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_grade_release)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_grade_release)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_grade_release)
    }

    fun init(grades: List<CurriculumCourse>){
        // Remove all Views first
        findViewById<LinearLayout>(R.id.llGrade).removeAllViews()

        for(grade in grades) {
            findViewById<LinearLayout>(R.id.llGrade).addView(
                CurriculumCourseItemView(context).apply {
                    // Each child row binds its own course through its own init.
                    init(grade)
                }
            )
        }
    }
}
