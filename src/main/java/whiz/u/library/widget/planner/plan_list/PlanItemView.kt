/*
 * Binds one Plan to a list row. It shows the title, credit and schedule count, then rebuilds the
 * course list from PlanCourseItemView children. The schedules decide whether the favourite area or
 * the trash icon is shown. Each callback receives the position given to init together with the
 * plan.
 */
package whiz.u.library.widget.planner.plan_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_plan_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Plan
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class PlanItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_plan_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_plan_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_plan_item)
    }

    fun init(plan: Plan, position:Int, onRenameClicked:(Int, Plan)->Unit, onDeleteClicked:(Int, Plan)->Unit, onPlanClicked:(Int,Plan)->Unit) {
        tvTitle.text = plan.name
        tvCredit.text = resources.getString(R.string.plan_list_plan_credit,plan.credit)
        tvScheduleAmount.text = "${plan.schedules.size}"

        // Clearing first stops a rebound view from collecting the course rows of earlier plans.
        llCourse.removeAllViews()
        // sortedBy returns a new list, so plan.courses keeps its own order. Courses with the same
        // code keep their original relative order.
        plan.courses.sortedBy { it.code }.forEach { course ->
            llCourse.addView(
                PlanCourseItemView(context).apply {
                    init(course)
                }
            )
        }

        rlFavorite.visibility = if(plan.schedules.isEmpty()) View.GONE else View.VISIBLE

        // Only a plan with no schedules shows the trash icon and gets a working delete click.
        if(plan.schedules.isEmpty()) {
            rlFavorite.visibility = View.GONE

            ivTrash.visibility = View.VISIBLE
            ivTrash.show(R.drawable.ic_trash)
            ivTrash.setOnClickListener {
                onDeleteClicked(position, plan)
            }
        }
        else {
            rlFavorite.visibility = View.VISIBLE

            ivTrash.visibility = View.GONE
            // Plans with schedules cannot be deleted, so the click does nothing
            ivTrash.setOnClickListener {
            }
        }

        ivFavorite.setColorFilter(AppColor.Primary().v500)

        // A click anywhere on the row reports the position and plan that were captured when init
        // ran.
        setOnClickListener {
            onPlanClicked(position, plan)
        }
    }
}
