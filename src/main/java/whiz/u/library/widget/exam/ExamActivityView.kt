/*
 * Hosts the exam screen for a single term or several terms: a title, an optional red remark and a
 * segment tab switching a midterm and a final exam calendar, all inside a pull-to-refresh
 * container. Callers pick a setup path, init for a single term or initMultiTerm for a semester
 * list, and both install their own refresh listener. loadExam then either asks the caller for data
 * through callbacks or, given a schedule, builds the calendar through initExamCalendar.
 * setRefreshing, setSubTitle and checkExamPeriod let the caller report loading state, show a
 * subtitle and move to the matching tab afterwards.
 */
package whiz.u.library.widget.exam

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.ExaminationPeriod
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.toFinalExaminations
import whiz.u.library.extension.toLocalizedSemester
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.extension.toMidtermExaminations
import whiz.u.library.widget.advisee.StudentProfileHeaderView
import whiz.u.library.widget.general.SegmentTabView
import whiz.u.library.widget.general.USparkTextView

class ExamActivityView : ConstraintLayout {

    /**
     * Index into the semester list given to initMultiTerm; it starts at 0, changes only when a
     * popup choice matches a semester, and picks the id that a pull-to-refresh requests.
     */
    var currentTerm = 0

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_exam_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_exam_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_exam_activity)
    }

    fun init(
        isGuardianMode: Boolean,
        student: Student? = null,
        academicYear: Int,
        schedule: EnrollmentSemester?,
        term: Int,
        semester: String,
        planName: String,
        scheduleName: String,
        examRemark: String,
        listCurrentExamination: (Boolean) -> Unit,
        getSchedule: (String, Boolean) -> Unit
    ) {
        // With academicYear 2024 and term 1, the title is formatted from the term and the
        // localized year; a zero or negative year falls back to the default title.
        findViewById<USparkTextView>(R.id.tvTitle).text =
                if (academicYear > 0)
                    resources.getString(
                        R.string.examscreen_examination,
                        term,
                        academicYear.toLocalizedYear()
                    )
                else resources.getString(R.string.examscreen_examination_default)

        // An empty remark is hidden, but its text and colours are still set below, so the view is
        // styled if it is shown later.
        if (examRemark.isEmpty()) {
            findViewById<USparkTextView>(R.id.tvExamRemark).visibility = View.GONE
        }
        findViewById<USparkTextView>(R.id.tvExamRemark).text = examRemark
        findViewById<USparkTextView>(R.id.tvExamRemark).setLinkTextColor(Color.BLUE)
        findViewById<USparkTextView>(R.id.tvExamRemark).setTextColor(AppColor.Accents.Red().v500)
        // Always hide Exam Remark for AU SPARK
        if (USparkLibrary.projectType == ProjectType.AU_SPARK) {
            findViewById<USparkTextView>(R.id.tvExamRemark).visibility = View.GONE
        }
        // The listener captures these arguments, so every pull reruns loadExam with the same
        // schedule and semester given here.
        findViewById<SwipeRefreshLayout>(R.id.srlExam).setOnRefreshListener {
            loadExam(schedule, semester, planName, scheduleName, listCurrentExamination, getSchedule)
        }
        // The profile header is shown only when both guardian mode is on and a student is
        // supplied; otherwise it keeps its layout visibility.
        if (isGuardianMode && student != null) {
            findViewById<StudentProfileHeaderView>(R.id.vStudentProfileHeader).apply {
                visibility = View.VISIBLE
                findViewById<StudentProfileHeaderView>(R.id.vStudentProfileHeader).init(student)
            }
        }
    }

    fun initMultiTerm(
        semesters: List<MultiTerm>,
        getScheduleByTerm: (Long) -> Unit
    ) {
        // If currentTerm is outside the list, the semester argument becomes an empty string
        // instead of failing.
        findViewById<USparkTextView>(R.id.tvTitle).text =
            resources.getString(
                R.string.examscreen_examination_semester,
                semesters.getOrNull(currentTerm)?.semester.toLocalizedSemester() ?: ""
            )
        val ivSelectSemester = findViewById<ImageView>(R.id.ivSelectSemester)
        ivSelectSemester.show(R.drawable.ic_more_vertical)
        ivSelectSemester.visibility = View.VISIBLE
        ivSelectSemester.setOnClickListener {
            // A new PopupMenu is built on every click, so the loop below fills it fresh each time
            // and items never pile up.
            val pop =
                PopupMenu(ivSelectSemester.context, ivSelectSemester.findViewById<ImageView>(R.id.ivSelectSemester))
            pop.setOnMenuItemClickListener { item ->
                val selectSemester = item.title.toString()
                findViewById<USparkTextView>(R.id.tvTitle).text =
                    ivSelectSemester.resources.getString(
                        R.string.examscreen_examination_semester, selectSemester
                    )

                // Matching is by displayed title, so with duplicate titles the first one wins;
                // when nothing matches, the title still changes but currentTerm and the request
                // stay as they were.
                val index = semesters.indexOfFirst { it.semester == selectSemester }
                if (index != -1) {
                    currentTerm = index
                    // A missing id is sent as 0L.
                    getScheduleByTerm(semesters.getOrNull(currentTerm)?.id ?: 0L)
                }
                true
            }
            for (semester in semesters) {
                pop.menu.add(semester.semester)
            }
            pop.show()
        }
        // Refresh requests the schedule of the term last chosen in the popup, or the first term if
        // none was chosen.
        findViewById<SwipeRefreshLayout>(R.id.srlExam).setOnRefreshListener {
            getScheduleByTerm(semesters.getOrNull(currentTerm)?.id ?: 0L)
        }
    }

    fun setSubTitle(dataWrapper: DataWrapper<*>?) {
        findViewById<USparkTextView>(R.id.tvSubTitle).showViewState(dataWrapper)
    }

    /**
     * A null loading state counts as not refreshing.
     */
    fun setRefreshing(isLoading: Boolean?){
        findViewById<SwipeRefreshLayout>(R.id.srlExam).apply {
            isRefreshing = isLoading == true
        }
    }

    /**
     * Tab 0 is midterm and tab 1 is final; both lists are derived once, so each tab selection only
     * re-renders and toggles visibility.
     */
    fun initExamCalendar(examinations: List<EnrollmentCourse>) {
        val tabNameList = mutableListOf<String>().apply {
            add(0, resources.getString(R.string.exam_tab_midterm))
            add(1, resources.getString(R.string.exam_tab_final))
        }
        val midTermExam = examinations.toMidtermExaminations()
        val finalTermExam = examinations.toFinalExaminations()
        // An empty list hides the calendar and shows the tab's no-examination remark instead; a
        // non-empty list does the reverse.
        findViewById<SegmentTabView>(R.id.vSegment).init(tabNameList.toTypedArray()) { index ->
            when (index) {
                0 -> {
                    if (midTermExam.isNotEmpty()) {
                        this.renderExamCalendar(midTermExam)
                        findViewById<ExamScheduleGroupView>(R.id.egvCalendar).visibility = View.VISIBLE
                        findViewById<USparkTextView>(R.id.tvRemark).visibility = View.GONE
                    } else {
                        findViewById<ExamScheduleGroupView>(R.id.egvCalendar).visibility = View.GONE
                        findViewById<USparkTextView>(R.id.tvRemark).apply {
                            visibility = View.VISIBLE
                            text = resources.getString(R.string.examscreen_no_examination_midterm)
                        }
                    }
                }
                // lastIndex is 1 here, so this branch handles the final tab.
                tabNameList.lastIndex -> {
                    if (finalTermExam.isNotEmpty()) {
                        this.renderExamCalendar(finalTermExam)
                        findViewById<ExamScheduleGroupView>(R.id.egvCalendar).visibility = View.VISIBLE
                        findViewById<USparkTextView>(R.id.tvRemark).visibility = View.GONE
                    } else {
                        findViewById<ExamScheduleGroupView>(R.id.egvCalendar).visibility = View.GONE
                        findViewById<USparkTextView>(R.id.tvRemark).apply {
                            visibility = View.VISIBLE
                            text = resources.getString(R.string.examscreen_no_examination_finalterm)
                        }
                    }
                }
                else -> {
                    this.renderExamCalendar(finalTermExam)
                }
            }
        }
    }

    private fun renderExamCalendar(examinationDetails: List<ExaminationDetail>) {
        findViewById<ExamScheduleGroupView>(R.id.egvCalendar).init(examinationDetails)
    }

    /**
     * With no schedule, data is requested from the caller: a blank semester asks for the current
     * examination list, otherwise that semester's schedule, both with true.
     */
    fun loadExam(
        schedule: EnrollmentSemester?,
        semester: String,
        planName: String,
        scheduleName: String,
        listCurrentExamination: (Boolean) -> Unit,
        getSchedule: (String, Boolean) -> Unit
    ) {
        with(schedule) {
            if (this == null) {
                if (semester.isBlank()) {
                    listCurrentExamination(true)
                } else {
                    getSchedule(semester, true)
                }
            } else {
                initExamCalendar(this.courses)
                // Once a schedule is shown, pull-to-refresh is turned off, so the listener set in
                // init no longer fires.
                findViewById<SwipeRefreshLayout>(R.id.srlExam).isEnabled = false
                // With planName "Plan A" and scheduleName "Sec 1" the subtitle reads "Plan A • Sec
                // 1"; a blank plan name leaves only the schedule name.
                if (!planName.isBlank()) {
                    findViewById<USparkTextView>(R.id.tvSubTitle).text =
                        planName + " • " + scheduleName
                } else {
                    findViewById<USparkTextView>(R.id.tvSubTitle).text =
                        scheduleName
                }
            }
        }
    }

    /**
     * Only MIDTERM selects tab 0; every other period selects the final tab.
     */
    fun checkExamPeriod(examinationPeriod: ExaminationPeriod) {
        if (examinationPeriod == ExaminationPeriod.MIDTERM) {
            findViewById<SegmentTabView>(R.id.vSegment).selectTab(0)
        } else {
            findViewById<SegmentTabView>(R.id.vSegment).selectTab(1)
        }
    }
}
