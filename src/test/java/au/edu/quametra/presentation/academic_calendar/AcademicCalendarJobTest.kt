/*
 * Opens the academic calendar from the main menu, waits for its months and checks which month the
 * list scrolls to first, then the events it shows.
 */
package au.edu.quametra.presentation.academic_calendar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import java.util.Calendar
import org.junit.Assert.assertTrue
import org.junit.Test

class AcademicCalendarJobTest : AppTest() {

    @Test
    fun theCalendarShowsMonthsAndEventsFromTheCurrentOrNextMonth() {
        val main = logInAsInstructor()
        main.tapMenuItem("Academic Calendar")
        val calendar = startedActivity(AcademicCalendarActivity::class.java)
        val rv = calendar.findViewById<RecyclerView>(whiz.u.library.R.id.rvCalendar)
        waitUntil("the months") { rv.texts().isNotEmpty() }

        // The stand-in's months are May, July, August, October and November: the list starts at the
        // current month or the next of them, or at the top when none is left in the year.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val expected = listOf(5 to "May", 7 to "July", 8 to "August", 10 to "October", 11 to "November")
            .firstOrNull { it.first >= month }?.second ?: "May"
        // The first visible row is where the list scrolled to, and its texts must include that
        // month's heading with the year.
        val first = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertTrue(rv.layoutManager!!.findViewByPosition(first)!!.texts().contains("$expected 2021"))
        // Events arrive after the months, so the test waits for one before checking the rest.
        calendar.waitForText("Public holiday")
        calendar.assertShows("July 2021", "October 2021", "Final examinations", "Registration for 2/2021")
    }
}
