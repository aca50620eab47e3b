/*
 * Shows one semester of a plan as a title, a credit summary and a list of planned courses. Callers
 * first call init to set up the list adapter and the click handlers, then call initPlanComponent
 * to supply the PlanComponent. Until then, the add and show-schedule taps do nothing. The view
 * keeps two records of the chosen courses: plannedCourseItems, which the adapter shows, and
 * planComponent.selectedCourses. Adding a course, changing its sections or deleting it updates
 * both records, then refreshes the adapter and the credit text. Course ids, flagged types and
 * credit totals reach the caller through the lambdas given to init.
 */
package whiz.u.library.widget.planner

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.alert
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.PlanComponent
import whiz.u.library.data.entity.PlannedCourse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkTextView

/**
 * Every constructor inflates view_planner_activity, so the child views found by id exist whichever
 * constructor the framework uses.
 */
class PlannerActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_planner_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_planner_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        inflate(R.layout.view_planner_activity)
    }

    /**
     * Null until initPlanComponent runs; each click handler and render step reaches it through ?.
     * or let and silently skips while it is null.
     */
    private var planComponent: PlanComponent? = null
    /**
     * Rows passed to PlannerAdapter in init; every change to this list here is followed by a
     * matching notify call on rvPlanner's adapter.
     */
    private val plannedCourseItems = mutableListOf<PlannerAdapter.Item>()

    /**
     * Must run before initPlanComponent, because renderPlannedCourse notifies rvPlanner's adapter,
     * and that adapter is only assigned here.
     */
    fun init(
        term: Int,
        academicYear: Int,
        onCourseClicked: (PlannedCourse) -> Unit,
        onAddPlanClicked: (selectedCourseIds: LongArray, advisingCourseIds: LongArray, advisingCourseFlaggedTypes: Array<String>, creditSum: Double, creditMax: Double) -> Unit,
        onShowScheduleClicked: (planComponent: PlanComponent) -> Unit
    ) {
        findViewById<ImageView>(R.id.ivAdd).show(R.drawable.ic_plus)
        findViewById<USparkTextView>(R.id.tvSemester).also {
            it.text =
                resources.getString(R.string.planner_semester, term, academicYear)
        }
        findViewById<RecyclerView>(R.id.rvPlanner).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                CustomDividerItemDecoration(
                    drawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.divider_planner_course
                    )!!,
                    viewType = PlannerAdapter.PlannerViewType.COURSE.type
                )
            )
            // Course taps are forwarded unchanged; a delete tap opens a confirmation dialog, and
            // only its positive button calls deletePlannedCourse.
            adapter = PlannerAdapter(context,
                plannedCourseItems,
                onCourseClicked = { plannedCourse ->
                    onCourseClicked(plannedCourse)
                },
                onDeleteClicked = { plannedCourse ->
                    context?.alert {
                        title = context.resources.getString(R.string.plan_list_delete_draft_plan_title)
                        positiveButton(context.resources.getString(R.string.planner_course_item_option_delete)) {
                            deletePlannedCourse(plannedCourse)
                        }
                        negativeButton(context.resources.getString(R.string.general_alertchoice_cancel)) {
                            it.dismiss()
                        }
                    }?.show()

                }
            )
        }
        findViewById<ImageView>(R.id.ivAdd).run {
            setColorFilter(AppColor.Primary().v500)
            setOnClickListener {
                // Builds the callback arguments from the current plan. Both the ids and the
                // flagged types are mapped from advisingCourses in the same order, so index i of
                // each array refers to the same course. For example, selected courses of 3.0 and
                // 4.0 credits give a creditSum of 7.0, which is sent with the plan's creditMax.
                planComponent?.let {
                    val selectedCourses = it.selectedCourses
                    val selectedCourseIds =
                        selectedCourses.map { selectedCourse -> selectedCourse.course.id }
                    val advisingCourses = it.advisingCourses
                    val advisingCourseIds =
                        advisingCourses.map { advisingCourse -> advisingCourse.course.id }
                    val advisingCourseFlaggedTypes =
                        advisingCourses.map { advisingCourse -> advisingCourse.flaggedType }
                    val creditSum = selectedCourses.sumOf { selectedCourse ->
                        selectedCourse.course.creditSum
                    }
                    onAddPlanClicked(
                        selectedCourseIds.toLongArray(),
                        advisingCourseIds.toLongArray(),
                        advisingCourseFlaggedTypes.toTypedArray(),
                        creditSum,
                        it.creditMax
                    )
                }
            }
        }
        findViewById<CardView>(R.id.cvShowSchedule).setCardBackgroundColor(AppColor.Primary().v500)
        findViewById<LinearLayout>(R.id.llShowSchedule).setOnClickListener {
            planComponent?.let {
                onShowScheduleClicked(it)
            }
        }
    }

    fun initPlanComponent(planComponent: PlanComponent) {
        this.planComponent = planComponent
        renderPlanComponent()
        renderPlannedCourse()
    }

    fun renderPlanCourses(plannedCourse: PlannedCourse) {
        // The flaggedType is copied onto the new course only when exactly one advising course has
        // the same id; singleOrNull returns null on zero or several matches, so the flag is then
        // left as it was.
        planComponent?.advisingCourses?.singleOrNull {
            it.course.id == plannedCourse.course.id
        }?.let { advisingCourse ->
            plannedCourse.flaggedType = advisingCourse.flaggedType
        }
        // Appended at the end rather than placed in course-code order as renderPlannedCourse does;
        // the list then scrolls to the new row.
        plannedCourseItems.add(
            PlannerAdapter.Item(course = plannedCourse)
        )
        findViewById<RecyclerView>(R.id.rvPlanner).adapter?.notifyItemInserted(
            plannedCourseItems.lastIndex
        )
        // Added to selectedCourses before renderPlanComponent, so the credit total already counts
        // the new course.
        planComponent?.selectedCourses?.add(plannedCourse)
        renderPlanComponent()
        findViewById<RecyclerView>(R.id.rvPlanner).smoothScrollToPosition(
            plannedCourseItems.lastIndex
        )
    }

    fun enableAddPlan(isEnable: Boolean) {
        findViewById<ImageView>(R.id.ivAdd).isEnabled = isEnable
    }

    /**
     * Replaces the section ids of the course with this id, in both the row list and
     * selectedCourses. Because singleOrNull is used, a course with no match or with duplicate
     * matches in either collection keeps its old sections there.
     */
    fun renderSections(courseId: Long, sectionIds: LongArray) {
        plannedCourseItems.singleOrNull {
            it.course?.course?.id == courseId
        }?.let {
            it.course?.let { plannedCourse ->
                plannedCourse.selectedSectionIds.clear()
                plannedCourse.selectedSectionIds.addAll(
                    sectionIds.toList()
                )
            }
        }
        planComponent?.selectedCourses?.singleOrNull {
            it.course.id == courseId
        }?.let {
            it.selectedSectionIds.clear()
            it.selectedSectionIds.addAll(
                sectionIds.toList()
            )
        }

        // Only the first row with this course id is redrawn; an index of -1 means the course has
        // no row.
        val index = plannedCourseItems.indexOfFirst {
            it.course?.course?.id == courseId
        }
        if (index > -1) {
            findViewById<RecyclerView>(R.id.rvPlanner).adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Returns an empty list before initPlanComponent has run.
     */
    fun getCourseIds(): List<Long> {
        return planComponent?.selectedCourses?.map {
            it.course.id
        }
            ?: emptyList()
    }

    fun setPlanName(name: String) {
        findViewById<USparkTextView>(R.id.tvTitle).text = name
    }

    private fun renderPlanComponent() {
        planComponent?.let {
            // The total is recomputed from selectedCourses on every call, not tracked as courses
            // change. For example, 3.0 + 4.0 passes 7.0, together with creditMin and creditMax, to
            // planner_credit.
            val creditSum = it.selectedCourses.sumOf { selectedCourse ->
                selectedCourse.course.creditSum
            }
            findViewById<USparkTextView>(R.id.tvCredit).text =
                resources.getString(
                    R.string.planner_credit,
                    creditSum,
                    it.creditMin,
                    it.creditMax
                )
        }
    }

    private fun renderPlannedCourse() {
        planComponent?.let {
            // Course-code order applies to the initial fill only; later additions through
            // renderPlanCourses are appended at the end.
            val plannedCourses = it.selectedCourses.sortedBy { plannedCourse ->
                plannedCourse.course.code
            }
            plannedCourseItems.addAll(
                plannedCourses.map { plannedCourse ->
                    PlannerAdapter.Item(course = plannedCourse)
                }
            )
            findViewById<RecyclerView>(R.id.rvPlanner).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Acts only when the course has a row. It then removes every selectedCourses entry with that
     * id but only the first matching row, and re-renders the credits afterwards.
     */
    internal fun deletePlannedCourse(plannedCourse: PlannedCourse){
        val index = plannedCourseItems.indexOfFirst {
            it.course?.course?.id == plannedCourse.course.id
        }
        if (index > -1) {
            planComponent?.selectedCourses?.removeAll {
                it.course.id == plannedCourse.course.id
            }
            plannedCourseItems.removeAt(index)
            findViewById<RecyclerView>(R.id.rvPlanner).adapter?.notifyItemRemoved(
                index
            )
            renderPlanComponent()
        }
    }
}
