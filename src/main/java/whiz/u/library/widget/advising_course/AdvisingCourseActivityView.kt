/*
 * Shows a student's advising courses for one term as a swipe-to-refresh list, with an add button
 * and a credit summary line. init must run first: it wires the listeners and attaches an
 * AdvisingCourseAdapter that keeps a reference to the advisingCourses list. Later calls change
 * that same list in place and notify the adapter rather than replacing it. updateAdvisingInfo
 * rebuilds the whole list from an AdvisingInfo, while submitFlaggedCourse and deleteFlaggedCourse
 * change single rows. The stored advisingInfo supplies the credit limits for the summary, which is
 * recomputed after full updates and deletions.
 */
package whiz.u.library.widget.advising_course

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingCourse
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.widget.advisee.StudentProfileHeaderView
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advising_course_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_advising_course_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advising_course_activity)
    }

    /**
     * The adapter reads from this same list, so it is only changed in place (clear, addAll,
     * removeAt), never reassigned. Header items carry a null course.
     */
    private val advisingCourses = mutableListOf<AdvisingCourseAdapter.Item>()
    /**
     * Stays null until updateAdvisingInfo runs; while it is null, updateCreditDescription leaves
     * the credit text untouched.
     */
    private var advisingInfo: AdvisingInfo? = null

    /**
     * Before this runs, rvCourse has no adapter, so the later notify calls made through adapter?.
     * do nothing.
     */
    fun init(
        student: Student,
        term: Int,
        academicYear: Int,
        onRefresh: () -> Unit,
        onAddClicked: (LongArray) -> Unit,
        onOpenOption: (AdvisingCourse) -> Unit
    ) {
        val ivAdd = findViewById<ImageView>(R.id.ivAdd)
        ivAdd.show(R.drawable.ic_add)
        ivAdd.setColorFilter(ContextCompat.getColor(ivAdd.context, R.color.white))
        ivAdd.setOnClickListener {
            // Header rows have no course, so mapNotNull keeps only course ids; for example, two
            // listed courses give [12, 40].
            val courseIds = advisingCourses.mapNotNull { item -> item.course?.id }
            onAddClicked.invoke(courseIds.toLongArray())
        }

        val cvAdd = findViewById<CardView>(R.id.cvAdd)
        cvAdd.setCardBackgroundColor(AppColor.Primary().v500)


        val spStudentNameHeader = findViewById<StudentProfileHeaderView>(R.id.vStudentProfileHeader)
        spStudentNameHeader.init(student)

        val tvSemester = findViewById<USparkTextView>(R.id.tvSemester)
        tvSemester.text = resources.getString(
            R.string.advising_course_screen_sub_title,
            term,
            academicYear.toLocalizedYear()
        )

        val srlContainer = findViewById<SwipeRefreshLayout>(R.id.srlContainer)
        srlContainer.setOnRefreshListener { onRefresh.invoke() }

        val rvCourse = findViewById<RecyclerView>(R.id.rvCourse)
        rvCourse.setHasFixedSize(false)
        rvCourse.layoutManager = LinearLayoutManager(rvCourse.context)
        // The !! throws if this drawable resource cannot be resolved.
        val itemDecoration = ContextCompat.getDrawable(
            rvCourse.context,
            R.drawable.divider_small_list_item_vertical
        )!!
        rvCourse.addItemDecoration(
            CustomDividerItemDecoration(
                itemDecoration,
                AdvisingCourseAdapter.AdvisingCourseViewType.COURSE.type
            )
        )
        rvCourse.adapter = AdvisingCourseAdapter(rvCourse.context, advisingCourses) { advisingCourse ->
            onOpenOption.invoke(advisingCourse)
        }
    }

    fun setRefreshing(isLoading: Boolean) {
        val srlContainer = findViewById<SwipeRefreshLayout>(R.id.srlContainer)
        srlContainer.isRefreshing = isLoading
    }

    fun updateAdvisingInfo(advisingInfo: AdvisingInfo) {
        this.advisingInfo = advisingInfo
        // The new items are built before the old ones are cleared, and the list object itself is
        // kept so the adapter still points at it.
        val newAdvisingCourses = transformAdvisingCourse(advisingInfo)
        advisingCourses.clear()
        advisingCourses.addAll(newAdvisingCourses)

        val rvCourse = findViewById<RecyclerView>(R.id.rvCourse)
        // A full refresh is used because every row may have changed.
        rvCourse.adapter?.notifyDataSetChanged()

        updateCreditDescription()
    }

    fun submitFlaggedCourse(advisingCourse: Pair<Long, String>) {
        // Header items have a null course id, so only course rows can match the given id.
        val index = advisingCourses.indexOfFirst {
            it.course?.id == advisingCourse.first
        }
        // indexOfFirst returns -1 when nothing matches; the method then returns without touching
        // any row.
        if (index <= -1 || index >= advisingCourses.size) return
        val item = advisingCourses.getOrNull(index)
        // This changes the course object inside the list, and notifyItemChanged then rebinds only
        // that row.
        item?.course?.flaggedType = advisingCourse.second

        val rvCourse = findViewById<RecyclerView>(R.id.rvCourse)
        rvCourse.adapter?.notifyItemChanged(index)
    }

    /**
     * This removes only the first row whose flaggedId matches. The credit text is recomputed even
     * when nothing matched.
     */
    fun deleteFlaggedCourse(flaggedId: Long) {
        val index = advisingCourses.indexOfFirst {
            it.course?.flaggedId == flaggedId
        }
        if (index > -1 && index < advisingCourses.size) {
            advisingCourses.removeAt(index)

            val rvCourse = findViewById<RecyclerView>(R.id.rvCourse)
            rvCourse.adapter?.notifyItemRemoved(index)
        }

        updateCreditDescription()
    }

    private fun updateCreditDescription() {
        val advisingInfo = this.advisingInfo ?: return
        val creditMax = advisingInfo.creditMax
        val creditMin = advisingInfo.creditMin

        // This sums creditSum over every row, with headers counting as 0.0; for example, courses
        // of 3.0 and 1.5 give 4.5.
        val advisingCourses = advisingCourses.sumOf { it.course?.creditSum ?: 0.0 }

        val tvCreditDescription = findViewById<USparkTextView>(R.id.tvCreditDescription)
        // The Double values are compared exactly: a total of 0.0 or 1.0 picks the singular string,
        // and anything else, such as 0.5 or 4.5, picks the plural one.
        tvCreditDescription.text = if (advisingCourses == 1.0 || advisingCourses == 0.0) {
            resources.getString(
                R.string.advising_course_credit_descripion_singular,
                advisingCourses,
                creditMin,
                creditMax
            )
        } else {
            resources.getString(
                R.string.advising_course_credit_descripion_phural,
                advisingCourses,
                creditMin,
                creditMax
            )
        }
    }

    /**
     * Predefined courses come first, then advising courses, and each section gets a header only
     * when its list is not empty. For example, 2 predefined and 1 advising course give [header,
     * course, course, header, course]; two empty lists give an empty result.
     */
    fun transformAdvisingCourse(advisingInformation: AdvisingInfo): List<AdvisingCourseAdapter.Item> {
        val result = mutableListOf<AdvisingCourseAdapter.Item>()

        if (advisingInformation.predefinedCourses.any()) {
            result.add(
                AdvisingCourseAdapter.Item(
                    header = resources.getString(R.string.advising_course_section_header_pre_define)
                )
            )
            result.addAll(
                advisingInformation.predefinedCourses.map { AdvisingCourseAdapter.Item(course = it) }
            )
        }
        if (advisingInformation.advisingCourses.any()) {
            result.add(
                AdvisingCourseAdapter.Item(
                    header = resources.getString(R.string.advising_course_section_header_advising)
                )
            )
            result.addAll(
                advisingInformation.advisingCourses.map { AdvisingCourseAdapter.Item(course = it) }
            )
        }
        // Returns a read-only copy, so the caller cannot change the builder list.
        return result.toList()
    }
}
