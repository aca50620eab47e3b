/*
 * Shows one advisee's examination schedule on a pull-to-refresh screen, split into a midterm tab
 * and a final tab. init fills the title, the student header and the refresh callback.
 * initExamCalendar splits the enrollments into the two exam lists and registers a tab callback on
 * the segment view; that callback either renders the chosen list into the calendar view or hides
 * the calendar and shows a remark. checkExamPeriod maps the current exam period onto one of the
 * two tab indices.
 */
package whiz.u.library.widget.advisee.exam_advisee

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_advisee_exam.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.ExaminationDetail
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.ExaminationPeriod
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.extension.toFinalExaminations
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.extension.toMidtermExaminations

class AdviseeExaminationActivityView : ConstraintLayout {
    companion object {
        internal const val ADVISEE_EXAMINATION_TAB_MIDTERM = 0
        internal const val ADVISEE_EXAMINATION_TAB_FINALTERM = 1
    }

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisee_exam, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advisee_exam, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advisee_exam, this)
    }

    fun init(term: Int, year: Int, advisee: Student, onRefresh: () -> Unit) {
        // The title string is formatted with the term number and the year after it passes through
        // toLocalizedYear.
        tvTitle.text = resources.getString(R.string.examscreen_examination, term, year.toLocalizedYear())
        vStudentProfileHeader.init(advisee)
        srlContainer.setOnRefreshListener { onRefresh() }
    }

    fun initExamCalendar(examinations: List<EnrollmentCourse>) {
        val tabTitles = mutableListOf(
            resources.getString(R.string.exam_tab_midterm),
            resources.getString(R.string.exam_tab_final)
        )
        // Both lists are computed once, here, and captured by the tab callback, so later tab
        // switches reuse them; a new enrollment list needs another call to initExamCalendar.
        val midtermExaminations = examinations.toMidtermExaminations()
        val finalExaminations = examinations.toFinalExaminations()

        vSegment.init(tabTitles.toTypedArray()) { selectedIndex ->
            when (selectedIndex) {
                ADVISEE_EXAMINATION_TAB_MIDTERM -> {
                    // A null or empty list counts as no exams: the calendar is hidden and the
                    // remark shows the midterm-specific message instead.
                    if (midtermExaminations.isNullOrEmpty()) {
                        vExam.visibility = View.GONE
                        tvRemark.visibility = View.VISIBLE
                        tvRemark.text = tvRemark.resources.getString(R.string.examscreen_no_examination_midterm)
                    } else {
                        renderExamCalendar(midtermExaminations)
                        vExam.visibility = View.VISIBLE
                        tvRemark.visibility = View.GONE
                    }
                }
                // The final branch matches on the last title index, which is 1 with two titles and
                // so equals ADVISEE_EXAMINATION_TAB_FINALTERM; adding a title would move it. An
                // index matching neither branch changes nothing.
                tabTitles.lastIndex -> {
                    if (finalExaminations.isNullOrEmpty()) {
                        vExam.visibility = View.GONE
                        tvRemark.visibility = View.VISIBLE
                        tvRemark.text = tvRemark.resources.getString(R.string.examscreen_no_examination_finalterm)
                    } else {
                        renderExamCalendar(finalExaminations)
                        vExam.visibility = View.VISIBLE
                        tvRemark.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun renderExamCalendar(examinationDetails: List<ExaminationDetail>) {
        vExam.init(examinationDetails)
    }

    fun setLatestUpdatedText(dataWrapper: DataWrapper<out Any>?) {
        tvLatestUpdated.showViewState(dataWrapper)
    }

    fun setSwipeRefreshLoading(isLoading: Boolean) {
        srlContainer.isRefreshing = isLoading
    }

    /**
     * MIDTERM selects tab 0; every other period value falls to the final tab at index 1.
     */
    fun checkExamPeriod(examinationPeriod: ExaminationPeriod) {
        if (examinationPeriod == ExaminationPeriod.MIDTERM) {
            vSegment.selectTab(ADVISEE_EXAMINATION_TAB_MIDTERM)
        } else {
            vSegment.selectTab(ADVISEE_EXAMINATION_TAB_FINALTERM)
        }
    }

}
