/*
 * Tests the records reached from an advisee's menu, each starting from login through openAdvisee:
 * grades by semester and by curriculum, the weekly schedule and its sheet of all classes, the
 * semester's classes when no weekly schedule exists, exam times, and the registration result.
 * Every check first waits for one text, so the server's answer has been drawn before the rest is
 * asserted.
 */
package au.edu.quametra.presentation.advisee

import android.view.View
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.advisee.info.exam.AdviseeExaminationActivity
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity
import au.edu.quametra.presentation.advisee.info.registration_result.RegistrationResultActivity
import au.edu.quametra.presentation.advisee.info.schedule.current.ClassAdviseeScheduleAllClassesSheetDialog
import au.edu.quametra.presentation.advisee.info.schedule.current.CurrentScheduleActivity
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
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
        grades.waitForText("Semester 2/2020", whole = false)
        grades.assertShows("Semester 1/2020", "3.83", "CS1101", "Introduction to Programming", "A")

        // The second tab switches the grades to curriculum groups, each showing earned over
        // required credits.
        grades.findViewById<SegmentTabPrimaryColorView>(au.edu.R.id.vSegment).selectTab(1)
        grades.waitForText("Core Courses", whole = false)
        grades.assertShows("Bachelor of Science in Computer Science (2019)", "9.0/18.0 credits", "Elective Courses", "CS4401")
    }

    @Test
    fun weeklyScheduleAndAllClassesOfTheTerm() {
        val weekly = openAdvisee("JAMES NGUYEN").open("Class Schedule", CurrentScheduleActivity::class.java)
        weekly.waitForText("CS2201", whole = false)
        weekly.assertShows("DATA STRUCTURES", "SOFTWARE ENGINEERING", "JAMES NGUYEN")
        weekly.findViewById<View>(au.edu.R.id.cvAllClass).tap()
        lateinit var allClasses: View
        waitUntil("the sheet of all classes") {
            // singleOrNull gives null until exactly one such sheet exists, and the view is null
            // until the fragment has created it. The loop keeps the view once both hold.
            weekly.supportFragmentManager.fragments.filterIsInstance<ClassAdviseeScheduleAllClassesSheetDialog>().singleOrNull()?.view?.also { allClasses = it } != null
        }
        // The sheet loads its classes after it shows, so the test waits for one of them.
        allClasses.waitForText("Academic Advising Seminar")
        allClasses.assertShows("CS2201", "CS3302", "AA20192", "31 May 2021 – 22 Oct 2021")
    }

    @Test
    fun withoutAWeeklyScheduleTheCurrentSemestersClasses() {
        // Olivia has no weekly schedule: her classes of the current semester.
        val semester = openAdvisee("OLIVIA BROWN").open("Class Schedule", CurrentScheduleActivity::class.java)
        semester.waitForText("CS2201", whole = false)
        semester.assertShows("1/2021", "OLIVIA BROWN", "Section 542")
        // The recorded request to the current-semester endpoint shows the screen took the path for
        // an advisee without a weekly schedule.
        assertTrue(ApiServer.shared().requests().any { it.endsWith("/advisees/6202/schedules/current_semester") })
    }

    @Test
    fun examsAndTheRegistrationResultWithItsPaymentAndLinkToTheExams() {
        // Both records open from the same menu screen, which stays alive under each of them.
        val menu = openAdvisee("JAMES NGUYEN")
        val exams = menu.open("Exam Schedule", AdviseeExaminationActivity::class.java)
        exams.waitForText("CS2201", whole = false)
        exams.assertShows("Examination 1/2021", "Tue 3 Aug 2021", "13:00", "CS3302", "Thu 5 Aug 2021")

        val result = menu.open("Registration Result", RegistrationResultActivity::class.java)
        result.waitForText("CS3301", whole = false)
        result.assertShows("REGISTRATION RESULT", "Paid", "Database Systems", "CS4401", "CS2202")
        // Called directly on the activity, this starts the exam screen, which must load the same
        // advisee's exams.
        result.navigateToExamination()
        startedActivity(AdviseeExaminationActivity::class.java).apply { waitForText("CS2201", whole = false); assertShows("Examination 1/2021") }
    }

    @Test
    fun anAdviseeWhoHasNotRegisteredGetsTheServersMessage() {
        openAdvisee("AVA TAYLOR").open("Registration Result", RegistrationResultActivity::class.java)
        // The alert comes from the server's answer, so the test waits for any alert before
        // comparing its message.
        waitUntil("the message") { latestAlertMessage() != null }
        assertEquals("Ava Taylor has not registered for semester 2/2021.", latestAlertMessage())
    }
}
