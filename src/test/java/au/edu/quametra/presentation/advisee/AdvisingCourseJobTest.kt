/*
 * Drives an advisor through an advisee's advising-course list end to end: adding a course through
 * the selection screen, marking it required and then removing it. The helpers wait for the
 * header's credit text before reading rows, so every check runs on a list that has finished
 * loading. Each change is checked on a screen opened anew from the same advisee menu, so the
 * assertions cover what was kept and not only the row changed on screen.
 */
package au.edu.quametra.presentation.advisee

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.presentation.advisee.info.advising_course.AdvisingCourseActivity
import au.edu.quametra.presentation.advisee.info.advising_course.course.CourseSelectionActivity
import au.edu.quametra.presentation.today.row
import au.edu.quametra.presentation.today.rowTexts
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdvisingCourseJobTest : AppTest() {

    /** The flagged courses, once the screen has read them (it then shows the credit limits). */
    private fun AdvisingCourseActivity.courses(): RecyclerView {
        // The credit text shows only after the courses have been read, so returning the list
        // earlier could hand rowTexts an empty or stale RecyclerView.
        waitForText("22.0 credits", whole = false)
        return findViewById(au.edu.R.id.rvCourse)
    }

    private fun AdvisingCourseActivity.option(code: String, choice: String) {
        // The row tap opens a DialogFragment tagged AdvisingCourseOption, and the choice is tapped
        // inside that dialog's window; the cast and the !! calls fail the test if no such dialog
        // is showing.
        courses().row(code).tap()
        (supportFragmentManager.findFragmentByTag("AdvisingCourseOption") as DialogFragment).dialog!!.window!!.decorView.tapText(choice)
    }

    @Test
    fun advisorAddsMarksAndRemovesAnAdviseesCourse() {
        val menu = openAdvisee("NOAH MARTIN", statusTab = 1)
        val screen = menu.open("Advising Courses", AdvisingCourseActivity::class.java)
        // The course starts absent, so finding it later proves the add step put it there.
        assertFalse(rowTexts(screen.courses()).flatten().contains("CS2201"))
        // The header counts the flagged courses' credits against the advisee's limits.
        assertTrue(screen.waitForText("22.0 credits", whole = false).text.matches(Regex("[0-9.]+ credits? of [0-9.]+–22.0 credits")))

        screen.findViewById<View>(au.edu.R.id.ivAdd).tap()
        val selection = startedActivity(CourseSelectionActivity::class.java)
        val choices = selection.findViewById<RecyclerView>(au.edu.R.id.rvCourse)
        // More than two non-empty rows means the pickable courses have arrived, not just headers
        // or placeholders.
        waitUntil("the courses to pick") { rowTexts(choices).count { it.isNotEmpty() } > 2 }
        // The codes that the app disables stay disabled (BG1001), the others can be picked.
        assertFalse(choices.row("BG1001").isEnabled)
        // Only an enabled row can be picked, so this is the course the add step uses.
        assertTrue(choices.row("CS2201").isEnabled)
        choices.row("CS2201").tap()
        waitUntil("the course added") { selection.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        // Robolectric does not pass a result from one activity to another by itself, so the OK
        // result is delivered to the list screen by hand, with the intent it started, which makes
        // the list read again.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // A newly added course shows at the Recommended level until another is chosen.
        waitUntil("the added course") { rowTexts(screen.courses()).any { it.containsAll(listOf("CS2201", "Recommended")) } }

        screen.option("CS2201", "Required")
        // Reopening the screen reads the list again, so the Required level must have been stored
        // and not only drawn on the old row.
        val reread = menu.open("Advising Courses", AdvisingCourseActivity::class.java)
        waitUntil("the required course") { rowTexts(reread.courses()).any { it.containsAll(listOf("CS2201", "Required")) } }

        reread.option("CS2201", "Remove")
        val last = menu.open("Advising Courses", AdvisingCourseActivity::class.java)
        // The removal is checked on a third fresh read, with the same absence test the list
        // started with.
        assertFalse(rowTexts(last.courses()).flatten().contains("CS2201"))
    }
}
