package au.edu.quametra.presentation.class_schedule

import au.edu.quametra.AppTest
import au.edu.quametra.idle
import au.edu.quametra.layOutTall
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.class_schedule.all_classes.ClassScheduleAllClassesSheetDialog
import au.edu.quametra.presentation.today.forgetRequests
import au.edu.quametra.presentation.today.pickPopupItem
import au.edu.quametra.presentation.today.requests
import au.edu.quametra.presentation.today.shownTexts
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test

class ClassScheduleJobTest : AppTest() {

    @Test
    fun theScheduleGoesWeekByWeekPerTermAndListsAllTheTermsClasses() {
        val main = logInAsInstructor()
        main.tapMenuItem("Class Schedule")
        val schedule = startedActivity(ClassScheduleActivity::class.java)
        waitUntil("the first term") { "Class Schedule" in schedule.shownTexts() }

        forgetRequests()
        schedule.findViewById<android.view.View>(whiz.u.library.R.id.cvSelectSemester).performClick()
        pickPopupItem("1/2021")
        waitUntil("the week's classes of 1/2021") {
            requests().any { it.contains("/v3/instructors/schedules?termId=11&week=") } && "CS1101" in schedule.shownTexts()
        }
        assertTrue(schedule.shownTexts().containsAll(listOf("CS2201", "CS3302", "SM0802")))
        val week = requests().first { it.contains("/v3/instructors/schedules?termId=11&week=") }.substringAfter("week=").toInt()

        schedule.findViewById<android.view.View>(whiz.u.library.R.id.ivArrowLeft).performClick()
        waitUntil("the week before") { requests().any { it.endsWith("termId=11&week=${week - 1}") } }

        schedule.findViewById<android.view.View>(whiz.u.library.R.id.cvAllClass).performClick()
        idle()
        val all = schedule.supportFragmentManager.fragments.filterIsInstance<ClassScheduleAllClassesSheetDialog>().single()
        waitUntil("all classes of 1/2021") { all.requireView().apply { layOutTall() }.texts().containsAll(listOf("CS1101", "CS2201", "CS3302")) }
        assertTrue(requests().any { it.endsWith("/v3/instructors/schedules?termId=11") })
    }
}
