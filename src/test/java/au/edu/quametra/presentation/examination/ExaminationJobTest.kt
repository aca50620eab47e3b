/*
 * Checks the instructor exam schedule. After it is opened from the menu, a term is picked from the
 * popup and the default list for that term is checked; tapping Final then switches to the final
 * exams and their rooms. Each check waits for a date text first, since the lists load
 * asynchronously.
 */
package au.edu.quametra.presentation.examination

import au.edu.quametra.AppTest
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.pickPopupItem
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import org.junit.Test

class ExaminationJobTest : AppTest() {

    @Test
    fun theExamsShowPerTermAndKind() {
        val main = logInAsInstructor()
        main.tapMenuItem("Exam Schedule")
        val exams = startedActivity(InstructorExaminationActivity::class.java)
        exams.waitForText("Data Structures")

        // ivSelectSemester opens the term popup, and the list for the picked term replaces the one
        // loaded first.
        exams.findViewById<android.view.View>(whiz.u.library.R.id.ivSelectSemester).tap()
        pickPopupItem("1/2021")
        exams.waitForText("Mon 2 Aug 2021")
        exams.assertShows("CS1101", "VMS0301", "Software Engineering")
        exams.window.decorView.tapText("Final")
        exams.waitForText("Mon 11 Oct 2021")
        exams.assertShows("HALL-A", "HALL-B")
    }
}
