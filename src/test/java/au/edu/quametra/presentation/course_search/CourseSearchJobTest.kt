/*
 * Walks an instructor from the menu through course search to a section's detail. The course list
 * is narrowed by term, filtered by keyword and refreshed; then one course opens its sections, and
 * one section opens its detail. Absence is asserted by scrollTo returning null. Each step waits
 * for a known code or text before checking, since every screen loads asynchronously.
 */
package au.edu.quametra.presentation.course_search

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.edu.quametra.AppTest
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.course_search.course.CourseSearchActivity
import au.edu.quametra.presentation.course_search.section.SectionSearchActivity
import au.edu.quametra.presentation.course_search.section_detail.SectionDetailActivity
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.pickPopupItem
import au.edu.quametra.presentation.today.row
import au.edu.quametra.presentation.today.scrollTo
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CourseSearchJobTest : AppTest() {

    @Test
    fun aTermsCoursesFilterAndOpenTheirSectionsAndASectionsDetail() {
        val main = logInAsInstructor()
        main.tapMenuItem("Class Search")
        val courses = startedActivity(CourseSearchActivity::class.java)
        courses.waitForText("CS4401")

        // The overflow icon opens the term popup. Picking a term reloads the list, which then no
        // longer holds the course shown first.
        courses.findViewById<android.view.View>(whiz.u.library.R.id.ivMore).tap()
        pickPopupItem("1/2021")
        courses.waitForText("CS3302")
        // A null result from scrollTo means no view with that text was found, so the course is not
        // part of the chosen term.
        assertNull(courses.window.decorView.scrollTo("CS4401"))

        val keyword = courses.findViewById<EditText>(whiz.u.library.R.id.etCourseSearch)
        keyword.setText("data")
        // idle lets the filter's pending work run before the assertion.
        idle()
        courses.assertShows("CS2201")
        assertNull(courses.window.decorView.scrollTo("CS1101"))
        // Clearing the keyword must bring every course of the term back.
        keyword.setText("")
        idle()
        courses.assertShows("CS1101", "CS2201", "CS3302")
        // Pull to refresh keeps the chosen term.
        val refresh = courses.findViewById<SwipeRefreshLayout>(whiz.u.library.R.id.srlClassSearch)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("the refreshed courses") { !refresh.isRefreshing }
        courses.waitForText("CS3302")
        assertNull(courses.window.decorView.scrollTo("CS4401"))

        courses.window.decorView.tapText("CS2201")
        val sections = startedActivity(SectionSearchActivity::class.java)
        sections.waitForText("Section 542")
        // The prerequisites come in their own answer.
        sections.waitForText("CS1101", whole = false)
        // No Select all control is shown for this course's sections.
        assertNull(sections.window.decorView.scrollTo("Select all"))
        // The seat text is taken from the cell right after the section name in its row. The detail
        // can then be checked against whatever the list showed rather than a fixed number.
        val seats = sections.findViewById<RecyclerView>(whiz.u.library.R.id.rvSection).row("Section 542").texts().let { it[it.indexOf("Section 542") + 1] }
        sections.window.decorView.tapText("Section 542")

        val detail = startedActivity(SectionDetailActivity::class.java)
        detail.waitForText("3 Aug 2021 13:00 - 15:00 (VMS0512)")
        detail.assertShows("Prerequisite: CS1101", seats, "Tue", "13:00 - 16:00", "12 Oct 2021 13:00 - 16:00 (HALL-B)")
        // Both instructor names share one text view. waitForText with whole = false returns that
        // view, and its full text must contain the second name too.
        assertTrue(detail.waitForText("DR. EMILY CARTER", whole = false).text.contains("PROF. ALAN REID"))
    }
}
