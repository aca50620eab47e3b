/*
 * Builds the advisor entry of a menu from the student stored for this context. Each constructor
 * inflates view_advisor_menu. On init, a vertical LinearLayout is created that stacks a two-title
 * menu row above a faculty row. The row uses the caller's MenuItem and click callback and shows
 * the advisor's picture. The faculty row shows the advisor's faculty logo, faculty and department.
 * That LinearLayout becomes the only child of llAdvisorProfile.
 */
package whiz.u.library.widget.advisor.advisor_menu_view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.utility.retrieveStudent
import whiz.u.library.widget.advisee.FacultyView
import whiz.u.library.widget.menu.MenuDoubleTitleView

class AdvisorMenuView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(this, R.layout.view_advisor_menu)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(this, R.layout.view_advisor_menu)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(this, R.layout.view_advisor_menu)
    }

    fun init(menuItem: MenuItem, onMenuClicked: (MenuItem) -> Unit) {
        // Clearing first means a repeated init replaces the earlier profile instead of stacking
        // another one below it.
        findViewById<LinearLayout>(R.id.llAdvisorProfile).removeAllViews()

        // When retrieveStudent returns null, a default Student is used, so the views get whatever
        // advisor that default carries rather than failing.
        val student = retrieveStudent(context) ?: Student()
        val advisor = student.advisor

        LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL

            addView(
                MenuDoubleTitleView(context).apply {
                    // Clicks on this row call onMenuClicked with the same menuItem that was passed
                    // to init.
                    init(menuItem, onMenuClicked)
                    setIcon(advisor.profileImageUrl, advisor.gender)
                }
            )
            addView(
                FacultyView(context).apply {
                    init(advisor.facultyLogo, advisor.faculty, advisor.department)
                    // Each of the three 12 values goes through toDP for this context before being
                    // used as left, right and bottom padding; the top padding stays 0.
                    setPadding(12.toDP(context), 0, 12.toDP(context), 12.toDP(context))
                }
            )
        }.also {
            // The wrapper is attached only after both rows have been added to it.
            findViewById<LinearLayout>(R.id.llAdvisorProfile).addView(it)
        }
    }
}
