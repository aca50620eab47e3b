/*
 * Builds the body of a section detail screen. `init` fills the course header.
 * `renderSectionDetail` fills the prerequisite text, section number, seat view, schedule grid, a
 * list of per-meeting rows, exam times and remark. Both methods write into views inflated by the
 * constructors. The meeting list is cleared before rows are added, so rendering again replaces the
 * rows rather than appending to them.
 */
package whiz.u.library.widget.course_search.section_detail

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.view_course_search_section_detail_activity.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.entity.EnrollmentSemester
import whiz.u.library.data.entity.Section
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toSectionDetailExaminationDateTime
import whiz.u.library.widget.course_search.section.detail.ClassScheduleSectionTimeDetailView

class CourseSearchSectionDetailActivityView :  ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_course_search_section_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        inflate(R.layout.view_course_search_section_detail_activity)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(R.layout.view_course_search_section_detail_activity)
    }

    fun init(courseCode: String, courseName: String, credit: Double, registrationCredit: Double) {
        tvCourseCode.text = courseCode
        // The string resource takes both the credit and the registration credit as format
        // arguments.
        tvCredit.text = resources.getString(R.string.class_search_section_title_credit, credit, registrationCredit)
        tvCourseName.text = courseName.toUpperCase()
    }

    fun renderSectionDetail(section: Section, prerequisiteText: String) {
        tvPrerequisite.text = prerequisiteText

        // The section number is inserted into the resource's format string.
        tvSection.text = resources.getString(R.string.class_search_section_item_number,
            section.number)

        val color = ContextCompat.getColor(context, R.color.fontPrimary)
        // `Integer.toHexString` prints the ARGB int without a fixed width; for an opaque color
        // such as 0xFF000000 this gives "#ff000000".
        val hexColor = "#" + Integer.toHexString(color)

        vSeat.init(
            seatAmount = section.seatAvailable,
            colorHex = hexColor
        )

        //Schedule
        val scheduleColor = "#" + Integer.toHexString(AppColor.Primary().v500)
        // `vSchedule.init` takes a semester, so the section's meetings are wrapped in one course
        // inside one semester and drawn in the primary color.
        val semesterCourse = listOf(
            EnrollmentCourse(colorCode = scheduleColor, _classSchedules = section.classSchedules)
        )
        val sem = EnrollmentSemester(_courses = semesterCourse)
        vSchedule.init(sem)

        //Time Table
        llClassTime.removeAllViews()
        // Rows are added in day order, and each row's background depends on its position. One
        // meeting gets the single background. With three meetings, index 0 gets first, 1 gets
        // middle and 2 gets last.
        section.classSchedules
            .sortedBy{  v -> v.day }
            .forEachIndexed { i, detail ->
                val classView = ClassScheduleSectionTimeDetailView(context)
                classView.init(detail)
                // 16 dp of left padding, converted to pixels for this view's context.
                classView.setPadding(16.toDP(classView.context), 0 , 0, 0)
                classView.background = if (section.classSchedules.size == 1) {
                    ContextCompat.getDrawable(classView.context, R.drawable.bg_list_item_single)
                } else if (i == 0) {
                    ContextCompat.getDrawable(classView.context, R.drawable.bg_list_item_first)
                } else if (i == section.classSchedules.size - 1) {
                    ContextCompat.getDrawable(classView.context, R.drawable.bg_list_item_last)
                } else {
                    ContextCompat.getDrawable(classView.context, R.drawable.bg_list_item_middle)
                }

                llClassTime.addView(classView)
            }

        //Exam schedule
        tvMidtermDateTime.text = section.examSchedule.midterm?.toSectionDetailExaminationDateTime(context)
        tvFinalDateTime.text = section.examSchedule.final?.toSectionDetailExaminationDateTime(context)

        // When the formatter returns the general N/A string, it is swapped for the more specific
        // no-time message.
        if  (tvMidtermDateTime.text == resources.getString(R.string.general_na)) {
            tvMidtermDateTime.text = resources.getString(R.string.class_search_section_detail_no_time)
        }

        if  (tvFinalDateTime.text == resources.getString(R.string.general_na)) {
            tvFinalDateTime.text = resources.getString(R.string.class_search_section_detail_no_time)
        }

        //Remark
        if (section.remark.isEmpty()) {
            tvRemark.visibility = View.GONE
            tvRemarkTitle.visibility = View.GONE
        } else {
            tvRemark.text = section.remark
        }
    }
}
