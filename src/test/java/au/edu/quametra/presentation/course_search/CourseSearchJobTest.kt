package au.edu.quametra.presentation.course_search

import android.widget.EditText
import au.edu.quametra.AppTest
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.course_search.course.CourseSearchActivity
import au.edu.quametra.presentation.course_search.section.SectionSearchActivity
import au.edu.quametra.presentation.course_search.section_detail.SectionDetailActivity
import au.edu.quametra.presentation.today.pickPopupItem
import au.edu.quametra.presentation.today.shownTexts
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.idle
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CourseSearchJobTest : AppTest() {

    @Test
    fun aTermsCoursesFilterAndOpenTheirSectionsAndASectionsDetail() {
        val main = logInAsInstructor()
        main.tapMenuItem("Class Search")
        val courses = startedActivity(CourseSearchActivity::class.java)
        courses.waitForText("CS4401")

        courses.findViewById<android.view.View>(whiz.u.library.R.id.ivMore).performClick()
        pickPopupItem("1/2021")
        courses.waitForText("CS3302")
        assertFalse("CS4401" in courses.shownTexts())

        val keyword = courses.findViewById<EditText>(whiz.u.library.R.id.etCourseSearch)
        keyword.setText("data")
        idle()
        courses.shownTexts().let { assertTrue("CS2201" in it && "CS1101" !in it) }
        keyword.setText("")
        idle()
        assertTrue(courses.shownTexts().containsAll(listOf("CS1101", "CS2201", "CS3302")))

        courses.window.decorView.tapText("CS2201")
        val sections = startedActivity(SectionSearchActivity::class.java)
        sections.waitForText("Section 542")
        assertTrue(sections.shownTexts().any { it.contains("CS1101") } && "Select all" !in sections.shownTexts())
        val seats = sections.shownTexts().let { it[it.indexOf("Section 542") + 1] }
        sections.window.decorView.tapText("Section 542")

        val detail = startedActivity(SectionDetailActivity::class.java)
        detail.waitForText("3 Aug 2021 13:00 - 15:00 (VMS0512)")
        detail.shownTexts().let {
            assertTrue(it.containsAll(listOf("Prerequisite: CS1101", seats, "Tue", "13:00 - 16:00", "12 Oct 2021 13:00 - 16:00 (HALL-B)")))
            assertTrue(it.any { text -> text.contains("DR. EMILY CARTER") && text.contains("PROF. ALAN REID") })
        }
    }
}
