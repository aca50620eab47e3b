/*
 * Renders one planned course as a row in the planner list. Any constructor inflates the item
 * layout, and init must then be called before display and again on every rebind. It fills the
 * code, credit, name and section count from the PlannedCourse, picks the status icon, tint,
 * description and trash availability from its flaggedType, and wires the two click callbacks to
 * this course. Because rows are reused, init sets each visibility it touches on every call instead
 * of relying on layout defaults.
 */
package whiz.u.library.widget.planner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_planned_course_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.PlannedCourse
import whiz.u.library.data.enumeration.PlannedCourseStatusType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class PlannedCourseItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_planned_course_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_planned_course_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_planned_course_item)
    }

    fun init(
        plannedCourse: PlannedCourse,
        onCourseClicked: (PlannedCourse) -> Unit,
        onDeleteClicked: (PlannedCourse) -> Unit
    ) {
        ivTrash.show(R.drawable.ic_trash)
        tvCourseCode.text = plannedCourse.course.code
        // The credit string takes two values, the course credit and then creditSum, in that order.
        tvCredit.text = resources.getString(
            R.string.planner_course_item_credit,
            plannedCourse.course.credit,
            plannedCourse.course.creditSum
        )

        tvCourseName.text = plannedCourse.course.name.toUpperCase()

        // Zero or one selected section uses the singular section string, and two or more use the
        // plural one; for example, 3 selected of 5 available picks sections_selected with 3 and 5.
        tvSection.text = if (plannedCourse.selectedSectionIds.size <= 1) {
            resources.getString(
                R.string.planner_course_item_section,
                plannedCourse.selectedSectionIds.size,
                plannedCourse.sectionAvailableCount
            ).toUpperCase()
        } else {
            resources.getString(
                R.string.planner_course_item_sections_selected,
                plannedCourse.selectedSectionIds.size,
                plannedCourse.sectionAvailableCount
            ).toUpperCase()
        }

        // A blank flaggedType means no flag: the icon becomes INVISIBLE and keeps its layout
        // space, while the description becomes GONE and frees its space.
        if (plannedCourse.flaggedType.isBlank()) {
            ivStatus.visibility = View.INVISIBLE
            tvStatusDescription.visibility = View.GONE
        } else {
            ivStatus.visibility = View.VISIBLE
            tvStatusDescription.visibility = View.VISIBLE
        }

        // Set on every bind, so a recycled row shows the paid label only for a paid course.
        if (plannedCourse.isPaid) {
            tvPaidStatus.visibility = View.VISIBLE
        } else {
            tvPaidStatus.visibility = View.GONE
        }

        // Each flag value is compared with the type string of a PlannedCourseStatusType constant.
        // LOCKED and IELTS hide and disable the trash, so those courses cannot be deleted from
        // this row. REQUIRED and RECOMMENDED keep the trash and differ only in icon and tint.
        when (plannedCourse.flaggedType) {
            PlannedCourseStatusType.LOCKED.type -> {
                ivStatus.setImageResource(R.drawable.ic_lock)
                ivStatus.setColorFilter(
                    ContextCompat.getColor(
                        ivStatus.context,
                        R.color.uPrimary
                    )
                )
                ivTrash.isEnabled = false
                ivTrash.visibility = View.INVISIBLE
                tvStatusDescription.text =
                    context.resources.getString(R.string.planner_course_item_flag_description_predefined)
            }
            PlannedCourseStatusType.IELTS.type -> {
                ivStatus.setImageResource(R.drawable.ic_lock)
                ivStatus.setColorFilter(
                    ContextCompat.getColor(
                        ivStatus.context,
                        R.color.uPrimary
                    )
                )
                ivTrash.isEnabled = false
                ivTrash.visibility = View.INVISIBLE
                tvStatusDescription.text =
                    context.resources.getString(R.string.planner_course_item_flag_description_ielts)
            }
            PlannedCourseStatusType.REQUIRED.type -> {
                ivStatus.setImageResource(R.drawable.ic_flag)
                ivStatus.setColorFilter(
                    ContextCompat.getColor(
                        ivStatus.context,
                        R.color.uPrimary
                    )
                )
                ivTrash.isEnabled = true
                ivTrash.visibility = View.VISIBLE
                tvStatusDescription.text =
                    context.resources.getString(R.string.planner_course_item_flag_description_required)
            }
            PlannedCourseStatusType.RECOMMENDED.type -> {
                ivStatus.setImageResource(R.drawable.ic_flag)
                ivStatus.setColorFilter(
                    ContextCompat.getColor(
                        ivStatus.context,
                        R.color.contrastSecondary
                    )
                )
                ivTrash.isEnabled = true
                ivTrash.visibility = View.VISIBLE
                tvStatusDescription.text =
                    context.resources.getString(R.string.planner_course_item_flag_description_recommended)
            }
            else -> {
                // Any other flag, including a blank one, leaves the status icon and description
                // text as they were and only restores the trash control that a recycled locked row
                // may have hidden.
                ivTrash.isEnabled = true
                ivTrash.visibility = View.VISIBLE
            }
        }

        // setOnClickListener replaces the previous listener, so a reused row reports the course it
        // was bound to last, not an earlier one.
        ivTrash.setOnClickListener { onDeleteClicked(plannedCourse) }
        this.setOnClickListener {
            onCourseClicked(plannedCourse)
        }
    }
}
