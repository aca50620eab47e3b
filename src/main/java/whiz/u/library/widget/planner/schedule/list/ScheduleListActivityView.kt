/*
 * A ConstraintLayout screen that shows a scrollable list of schedules, built either from a saved
 * plan or from a generated-schedule response. init sets up the header for the chosen mode and
 * attaches a ScheduleListAdapter to the RecyclerView, along with the click and refresh callbacks.
 * It hands the adapter the private schedules list. The render methods clear and refill that same
 * list instance in place, then notify the adapter. init must run before any render call: until it
 * does, the RecyclerView has no adapter, so the refilled data is never signalled.
 */
package whiz.u.library.widget.planner.schedule.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.USparkUI
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.GeneratedScheduleResponse
import whiz.u.library.data.entity.Plan
import whiz.u.library.data.entity.Section
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.USparkTextView
import java.util.Locale

class ScheduleListActivityView : ConstraintLayout {

    /**
     * Never reassigned, only cleared and refilled, so the reference given to the adapter in init
     * stays the same one the render methods fill.
     */
    private val schedules = ArrayList<EnrollmentSemester>()

    /**
     * All three constructors inflate the same layout, so the view works whether it is built from
     * code or from XML.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_schedule_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_schedule_list_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_schedule_list_activity)
    }

    /**
     * In planned mode the title shows the plan name and the rename icon is visible. Otherwise the
     * title is the default string in upper case, the subtitle shows term and academic year, and
     * the rename icon is hidden.
     */
    fun init(
        isPlannedScheduleShown: Boolean,
        term: Int,
        academicYear: Int,
        planName: String,
        onRefresh: () -> Unit,
        onRenameClicked: () -> Unit,
        onScheduleClicked: (pos: Int, schedule: EnrollmentSemester, actionName: String) -> Unit,
        onExamClicked: (courseCode: String, schedule: EnrollmentSemester) -> Unit,
        onFavoriteClicked: (pos: Int, schedule: EnrollmentSemester, newIsFavorite: Boolean) -> Unit,
        onModifyClicked: (schedule: EnrollmentSemester) -> Unit,
        onRegisterClicked: (schedule: EnrollmentSemester) -> Unit
    ) {
        // The subtitle is not set in planned mode, so it keeps its layout text until
        // showUpdatedTextView changes it.
        if (isPlannedScheduleShown) {
            findViewById<USparkTextView>(R.id.tvTitle).text = planName
            findViewById<ImageView>(R.id.ivRename).visibility = View.VISIBLE
        } else {
            findViewById<USparkTextView>(R.id.tvTitle).text = resources.getString(R.string.schedule_list_screen_title_default).uppercase(Locale.getDefault())
            findViewById<USparkTextView>(R.id.tvSubTitle).text = resources.getString(R.string.schedule_list_screen_sub_title, term, academicYear)
            findViewById<ImageView>(R.id.ivRename).visibility = View.GONE
        }

        findViewById<SwipeRefreshLayout>(R.id.srlScheduleList).setOnRefreshListener(onRefresh)

        // The rename click listener is attached in both modes; whether it can be reached depends
        // on the visibility set above.
        findViewById<ImageView>(R.id.ivRename).apply {
            show(R.drawable.ic_rename)
            setOnClickListener { onRenameClicked() }
        }

        // A default LinearLayoutManager, which gives a vertical list.
        val manager = LinearLayoutManager(this@ScheduleListActivityView.context)
        findViewById<RecyclerView>(R.id.rvSchedule).apply {
            layoutManager = manager
            adapter = ScheduleListAdapter(
                context, schedules,
                onScheduleClicked,
                onExamClicked,
                onFavoriteClicked,
                onModifyClicked,
                onRegisterClicked,
                isPlannedScheduleShown
            )
        }
    }

    fun showUpdatedTextView(data: DataWrapper<out Any>) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewState(data)
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlScheduleList).isRefreshing = isLoading
    }

    fun renderPlanName(planName: String) {
        findViewById<USparkTextView>(R.id.tvTitle).text = planName
    }

    /**
     * Each section id is looked up in plannedSections, then its course in plan.courses.
     * singleOrNull returns null when there is no match or more than one, so such ids are dropped.
     * For example, sectionIds [101, 102] with only 101 present gives a schedule with one course.
     */
    fun renderPlannedSchedules(plan: Plan, plannedSections: List<Section>) {
        schedules.clear()

        plan.schedules.forEach { schedule ->
            val courses = ArrayList<EnrollmentCourse>()
            schedule.sectionIds.forEach { sectionId ->
                plannedSections.singleOrNull { it.id == sectionId.toLong() }?.let { section ->
                    plan.courses.singleOrNull { it.id == section.courseId }?.let { course ->
                        courses.add(section.toEnrollmentCourse().apply {
                            courseId = course.id
                            sectionId.let { this.sectionId = it.toLong() }
                            code = course.code
                            // The same course name fills all three language fields.
                            _nameEn = course.name
                            _nameTh = course.name
                            _nameCn = course.name
                            // A blank course colour falls back to USparkUI.defaultScheduleColor;
                            // the generated path copies the colour without this fallback.
                            if (course.colorCode.isBlank()) {
                                colorCode = USparkUI.defaultScheduleColor
                            } else {
                                colorCode = course.colorCode
                            }
                            seatAvailable = section.seatAvailable
                        })
                    }
                }
            }

            schedules.add(
                EnrollmentSemester(
                    isFavorite = true,
                    hasExamConflict = schedule.hasExamConflicted,
                    _courses = courses
                )
            )
        }

        // If init has not run, the adapter is null and this call does nothing.
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyDataSetChanged()
    }

    fun renderGeneratedSchedules(generatedScheduleResponse: GeneratedScheduleResponse) {
        val size = generatedScheduleResponse.schedules.size
        // An empty response shows the blank title; otherwise the plural string gets size as both
        // quantity and argument, so 3 schedules selects the plural form for 3.
        findViewById<USparkTextView>(R.id.tvTitle).text = when (size) {
            0 -> resources.getString(R.string.schedule_list_screen_title_blank)
            else -> resources.getQuantityString(R.plurals.schedule_list_amount, size, size)
        }

        schedules.clear()

        val courses = generatedScheduleResponse.courses
        // Sections from every course are flattened into one list, so any section id can be matched
        // no matter which course owns it.
        val sections = ArrayList<Section>()
        courses.forEach {
            sections.addAll(it.sections)
        }

        generatedScheduleResponse.schedules.forEach { schedule ->
            val courseEntries = ArrayList<EnrollmentCourse>()
            // The same lookup as in the planned path: ids with zero or duplicate matches in
            // sections or courses are skipped.
            schedule.sectionIds.forEach { sectionId ->
                sections.singleOrNull { it.id == sectionId.toLong() }?.let { section ->
                    courses.singleOrNull { it.id == section.courseId }?.let { course ->
                        courseEntries.add(section.toEnrollmentCourse().apply {
                            courseId = course.id
                            this.sectionId = sectionId.toLong()
                            code = course.code
                            _nameEn = course.name
                            _nameTh = course.name
                            _nameCn = course.name
                            colorCode = course.colorCode
                            seatAvailable = section.seatAvailable
                        })
                    }
                }
            }

            schedules.add(
                EnrollmentSemester(
                    isFavorite = schedule.isFavorite,
                    hasExamConflict = schedule.hasExamConflicted,
                    _courses = courseEntries
                )
            )
        }

        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyDataSetChanged()
    }

    /**
     * Updates one row in place. A position outside the list leaves the data unchanged, but the
     * item-changed notification is still sent for that position.
     */
    fun setFavoriteSchedule(position: Int, isFavorite: Boolean) {
        schedules.getOrNull(position)?.let {
            it.isFavorite = isFavorite
        }
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemChanged(position)
    }
}
