package au.edu.quametra.presentation.advisee

import android.app.Activity
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.idle
import au.edu.quametra.presentation.advisee.info.advising_course.AdvisingCourseActivity
import au.edu.quametra.presentation.advisee.info.advising_course.course.CourseSelectionActivity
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
        waitForText("22.0 credits")
        return findViewById(au.edu.R.id.rvCourse)
    }

    private fun AdvisingCourseActivity.option(code: String, choice: Int) {
        courses().row(code).performClick()
        idle()
        (supportFragmentManager.findFragmentByTag("AdvisingCourseOption") as DialogFragment).dialog!!.findViewById<View>(choice).performClick()
        idle()
    }

    @Test
    fun advisorAddsMarksAndRemovesAnAdviseesCourse() {
        val menu = openAdvisee("NOAH MARTIN", statusTab = 1)
        val screen = menu.open("Advising Courses", AdvisingCourseActivity::class.java)
        assertFalse(rowTexts(screen.courses()).flatten().contains("CS2201"))

        screen.findViewById<View>(au.edu.R.id.ivAdd).performClick()
        val selection = startedActivity(CourseSelectionActivity::class.java)
        val choices = selection.findViewById<RecyclerView>(au.edu.R.id.rvCourse)
        waitUntil("the courses to pick") { rows(choices).size > 2 }
        // The codes that the app disables stay disabled (BG1001), the others can be picked.
        assertFalse(choices.row("BG1001").isEnabled)
        assertTrue(choices.row("CS2201").isEnabled)
        choices.row("CS2201").performClick()
        waitUntil("the course added") { selection.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitUntil("the added course") { rowTexts(screen.courses()).any { it.containsAll(listOf("CS2201", "Recommended")) } }

        screen.option("CS2201", au.edu.R.id.tvRequire)
        val reread = menu.open("Advising Courses", AdvisingCourseActivity::class.java)
        waitUntil("the required course") { rowTexts(reread.courses()).any { it.containsAll(listOf("CS2201", "Required")) } }

        reread.option("CS2201", au.edu.R.id.tvRemove)
        val last = menu.open("Advising Courses", AdvisingCourseActivity::class.java)
        assertFalse(rowTexts(last.courses()).flatten().contains("CS2201"))
    }
}
