/*
 * Two helpers reach the instructor's class detail screen and switch its bottom tabs. openClass
 * logs in, opens the second navigation item, waits for a card containing the course code, runs the
 * caller's hook, taps the card and returns the started detail activity. The tests use these
 * helpers to check which fragment each tab shows. They also check the member tab's list, its
 * cache, search, section grouping and shared-section dialog. Each click is followed by idle()
 * before any view is read.
 */
package au.edu.quametra.presentation.collaboration

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.collaboration.activity.ClassActivityFragment
import au.edu.quametra.presentation.collaboration.activity.ClassDetailActivity
import au.edu.quametra.presentation.collaboration.attendance.list.AttendanceClassListFragment
import au.edu.quametra.presentation.collaboration.member.ClassMemberFragment
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.scrollTo
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import whiz.u.library.data.local.impl.ClassMemberCacheImpl

/** Logs in, opens the Class tab, runs beforeTap and taps the class whose card shows the course code. */
fun openClass(courseCode: String, beforeTap: () -> Unit = {}): ClassDetailActivity {
    val main = logInAsInstructor()
    main.findViewById<LinearLayout>(R.id.llNavigation).getChildAt(1).performClick()
    idle()
    // With whole = false the course code only has to appear within the card's text, not equal all
    // of it.
    val card = main.findViewById<RecyclerView>(R.id.rvClass).waitForText(courseCode, whole = false)
    // The hook runs once the card is visible but before the tap, so callers can prepare state
    // before the detail screen starts.
    beforeTap()
    card.tap()
    return startedActivity(ClassDetailActivity::class.java)
}

/** Taps a tab of the class screen: 0 Activity, 1 Attendance, 2 Member. */
fun ClassDetailActivity.tab(index: Int) {
    // The lookup is scoped to bnvActivity, so the navigation row found is the one in that bar.
    findViewById<View>(R.id.bnvActivity).findViewById<LinearLayout>(R.id.llNavigation).getChildAt(index).performClick()
    idle()
}

class ClassCollaborationJobTest : AppTest() {

    @Test
    fun theClassTabListsTheClassGroupsAndOpensOneWithItsTabs() {
        val detail = openClass("CS1101")
        detail.assertShows("Introduction to Programming")
        // The container is read again after each tab tap, so it names whichever fragment was just
        // swapped in.
        fun shown() = detail.supportFragmentManager.findFragmentById(R.id.flContainer)
        assertTrue(shown() is ClassActivityFragment)
        detail.tab(1)
        assertTrue(shown() is AttendanceClassListFragment)
        detail.tab(2)
        assertTrue(shown() is ClassMemberFragment)
    }

    @Test
    fun membersAreListedSearchedFilteredAndTheSharedSectionsShown() {
        val detail = openClass("CS3302")
        detail.tab(2)
        val members = detail.findViewById<RecyclerView>(R.id.rvMember)
        members.waitForText("James", whole = false)
        members.assertShows("Olivia", whole = false)
        // Kept for the next time the tab opens.
        val groupId = detail.supportFragmentManager.fragments.first { it is ClassMemberFragment }.requireArguments().getString("classGroupId")!!
        assertNotNull(ClassMemberCacheImpl().getClassMemberV3(groupId))

        detail.findViewById<EditText>(R.id.etSearch).setText("Olivia")
        idle()
        members.assertShows("Olivia", whole = false)
        // scrollTo returns null when no row matches, which proves the search hid James.
        assertNull(members.scrollTo("James", whole = false))
        // Clearing the search restores the full list before the grouping is checked.
        detail.findViewById<EditText>(R.id.etSearch).setText("")
        idle()

        // The control is searched from the whole window because "By section" sits outside the
        // member list.
        detail.window.decorView.tapText("By section")
        members.assertShows("section 542 (2)", whole = false)

        detail.findViewById<View>(R.id.cvSharedSectionCount).tap()
        // The latest dialog is the one opened by the tap, and the !! fails the test if it has no
        // window.
        val sections = ShadowDialog.getLatestDialog().window!!.decorView
        // Waiting on "542" first lets the dialog finish filling before "541" is asserted without a
        // wait.
        sections.waitForText("542", whole = false)
        sections.assertShows("541", whole = false)
    }
}
