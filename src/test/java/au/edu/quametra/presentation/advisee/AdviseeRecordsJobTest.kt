package au.edu.quametra.presentation.advisee

import android.view.View
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.layOutTall
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.advisee.info.exam.AdviseeExaminationActivity
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity
import au.edu.quametra.presentation.advisee.info.registration_result.RegistrationResultActivity
import au.edu.quametra.presentation.advisee.info.schedule.current.ClassAdviseeScheduleAllClassesSheetDialog
import au.edu.quametra.presentation.advisee.info.schedule.current.CurrentScheduleActivity
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import whiz.u.library.widget.general.SegmentTabPrimaryColorView

/** An advisee's records, each opened from the advisee's menu: grades, schedule, exams, registration result. */
class AdviseeRecordsJobTest : AppTest() {

    @Test
    fun gradesBySemesterAndByCurriculum() {
        val grades = openAdvisee("JAMES NGUYEN").open("Grades", GradeListActivity::class.java)
        val bySemester = grades.waitForText("Semester 2/2020")
        assertTrue(bySemester.containsAll(listOf("Semester 1/2020", "3.83", "CS1101", "Introduction to Programming", "A")))

        grades.findViewById<SegmentTabPrimaryColorView>(au.edu.R.id.vSegment).selectTab(1)
        val byCurriculum = grades.waitForText("Core Courses")
        assertTrue(byCurriculum.containsAll(listOf("Bachelor of Science in Computer Science (2019)", "9.0/18.0 credits", "Elective Courses", "CS4401")))
    }

    @Test
    fun weeklyScheduleAndAllClassesOfTheTerm() {
        val weekly = openAdvisee("JAMES NGUYEN").open("Class Schedule", CurrentScheduleActivity::class.java)
        assertTrue(weekly.waitForText("CS2201").containsAll(listOf("DATA STRUCTURES", "SOFTWARE ENGINEERING", "JAMES NGUYEN")))
        weekly.findViewById<View>(au.edu.R.id.cvAllClass).performClick()
        lateinit var allClasses: List<String>
        waitUntil("all classes of the term") {
            val sheet = weekly.supportFragmentManager.fragments.filterIsInstance<ClassAdviseeScheduleAllClassesSheetDialog>().singleOrNull()
            allClasses = sheet?.view?.also { it.layOutTall() }?.texts().orEmpty()
            "Academic Advising Seminar" in allClasses
        }
        assertTrue(allClasses.containsAll(listOf("CS2201", "CS3302", "AA20192", "31 May 2021 – 22 Oct 2021")))
    }

    @Test
    fun withoutAWeeklyScheduleTheCurrentSemestersClasses() {
        // Olivia has no weekly schedule: her classes of the current semester.
        val semester = openAdvisee("OLIVIA BROWN").open("Class Schedule", CurrentScheduleActivity::class.java)
        assertTrue(semester.waitForText("CS2201").containsAll(listOf("1/2021", "OLIVIA BROWN", "Section 542")))
        assertTrue(ApiServer.shared().requests().any { it.endsWith("/advisees/6202/schedules/current_semester") })
    }

    @Test
    fun examsAndTheRegistrationResultWithItsPaymentAndLinkToTheExams() {
        val menu = openAdvisee("JAMES NGUYEN")
        val exams = menu.open("Exam Schedule", AdviseeExaminationActivity::class.java).waitForText("CS2201")
        assertTrue(exams.containsAll(listOf("Examination 1/2021", "Tue 3 Aug 2021", "13:00", "CS3302", "Thu 5 Aug 2021")))

        val result = menu.open("Registration Result", RegistrationResultActivity::class.java)
        assertTrue(result.waitForText("CS3301").containsAll(listOf("REGISTRATION RESULT", "Paid", "Database Systems", "CS4401", "CS2202")))
        result.navigateToExamination()
        assertTrue(startedActivity(AdviseeExaminationActivity::class.java).waitForText("CS2201").contains("Examination 1/2021"))
    }

    @Test
    fun anAdviseeWhoHasNotRegisteredGetsTheServersMessage() {
        openAdvisee("AVA TAYLOR").open("Registration Result", RegistrationResultActivity::class.java)
        waitUntil("the message") { latestAlertMessage() != null }
        assertEquals("Ava Taylor has not registered for semester 2/2021.", latestAlertMessage())
    }
}
