/*
 * Walks through the instructor's class schedule: picking a term loads a week of that term, the
 * left arrow asks for the week before, and the all-classes sheet asks for the whole term. Every
 * check reads the stub server's request log, which is cleared before the term is picked so that
 * only the picked term's queries are counted.
 */
package au.edu.quametra.presentation.class_schedule

import au.edu.quametra.AppTest
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.class_schedule.all_classes.ClassScheduleAllClassesSheetDialog
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.forgetRequests
import au.edu.quametra.presentation.today.pickPopupItem
import au.edu.quametra.presentation.today.requests
import au.edu.quametra.presentation.today.scrollTo
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertTrue
import org.junit.Test

class ClassScheduleJobTest : AppTest() {

    @Test
    fun theScheduleGoesWeekByWeekPerTermAndListsAllTheTermsClasses() {
        val main = logInAsInstructor()
        main.tapMenuItem("Class Schedule")
        val schedule = startedActivity(ClassScheduleActivity::class.java)
        // The title shows before the first week's data, so the loading dialog is waited on as
        // well.
        schedule.waitForText("Class Schedule")
        // As a user does, the first week is let load before a term is picked: an answer for it that
        // came after the picked term's would show the first term's week again.
        waitUntil("the first week") { !schedule.loadingDialog.isShowing }

        forgetRequests()
        schedule.findViewById<android.view.View>(whiz.u.library.R.id.cvSelectSemester).tap()
        pickPopupItem("1/2021")
        waitUntil("the week's classes of 1/2021") {
            // Both are needed: the request alone does not mean the answer has been drawn, and a
            // shown class alone could come from another week.
            requests().any { it.contains("/v3/instructors/schedules?termId=11&week=") } && schedule.window.decorView.scrollTo("CS1101") != null
        }
        schedule.assertShows("CS2201", "CS3302", "SM0802")
        // The week number comes from the first request for the term: for example, a request ending
        // week=14 gives 14, and the arrow must then ask for week 13.
        val week = requests().first { it.contains("/v3/instructors/schedules?termId=11&week=") }.substringAfter("week=").toInt()

        schedule.findViewById<android.view.View>(whiz.u.library.R.id.ivArrowLeft).tap()
        waitUntil("the week before") { requests().any { it.endsWith("termId=11&week=${week - 1}") } }

        schedule.findViewById<android.view.View>(whiz.u.library.R.id.cvAllClass).tap()
        // The sheet is the single fragment of its type, so a second sheet left open would fail
        // this lookup.
        val all = schedule.supportFragmentManager.fragments.filterIsInstance<ClassScheduleAllClassesSheetDialog>().single()
        all.requireView().apply { waitForText("CS1101") }.assertShows("CS2201", "CS3302")
        // A term query with no week parameter reads all of the term's classes for the sheet.
        assertTrue(requests().any { it.endsWith("/v3/instructors/schedules?termId=11") })
    }
}
