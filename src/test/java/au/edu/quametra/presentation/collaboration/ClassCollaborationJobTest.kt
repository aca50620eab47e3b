package au.edu.quametra.presentation.collaboration

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.collaboration.activity.ClassActivityFragment
import au.edu.quametra.presentation.collaboration.activity.ClassDetailActivity
import au.edu.quametra.presentation.collaboration.attendance.list.AttendanceClassListFragment
import au.edu.quametra.presentation.collaboration.member.ClassMemberFragment
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Logs in, opens the Class tab, runs beforeTap and taps the class whose card shows the course code. */
fun openClass(courseCode: String, beforeTap: () -> Unit = {}): ClassDetailActivity {
    val main = logInAsInstructor()
    main.findViewById<LinearLayout>(R.id.llNavigation).getChildAt(1).performClick()
    idle()
    val list = main.findViewById<RecyclerView>(R.id.rvClass)
    waitUntil("the class groups") { list.texts().any { it.contains(courseCode) } }
    beforeTap()
    (0 until list.childCount).map { list.getChildAt(it) }.first { v -> v.texts().any { it.contains(courseCode) } }
        .performClick()
    return startedActivity(ClassDetailActivity::class.java)
}

/** Taps a tab of the class screen: 0 Activity, 1 Attendance, 2 Member. */
fun ClassDetailActivity.tab(index: Int) {
    findViewById<View>(R.id.bnvActivity).findViewById<LinearLayout>(R.id.llNavigation).getChildAt(index).performClick()
    idle()
}

/** The first view under this one that shows the text. */
fun View.withText(text: String): View {
    if (this is android.widget.TextView && this.text.toString() == text) return this
    if (this is ViewGroup) (0 until childCount).forEach { i ->
        runCatching { return getChildAt(i).withText(text) }
    }
    throw NoSuchElementException(text)
}

/** A tall screen, so that each list lays out all of its rows. */
@Config(qualifiers = "w360dp-h1600dp")
class ClassCollaborationJobTest : AppTest() {

    @Test
    fun theClassTabListsTheClassGroupsAndOpensOneWithItsTabs() {
        val detail = openClass("CS1101")
        assertTrue(detail.window.decorView.texts().contains("Introduction to Programming"))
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
        waitUntil("the members") { members.texts().any { it.contains("James") } }
        assertTrue(members.texts().toString(), members.texts().any { it.contains("Olivia") })

        detail.findViewById<EditText>(R.id.etSearch).setText("Olivia")
        idle()
        assertTrue(members.texts().any { it.contains("Olivia") })
        assertFalse(members.texts().any { it.contains("James") })
        detail.findViewById<EditText>(R.id.etSearch).setText("")
        idle()

        detail.findViewById<RadioGroup>(R.id.rgMemberFilter).check(R.id.rbSection)
        idle()
        assertTrue(members.texts().toString(), members.texts().any { it.contains("section 542 (2)") })

        detail.findViewById<View>(R.id.cvSharedSectionCount).performClick()
        idle()
        val sections = ShadowDialog.getLatestDialog().window!!.decorView
        waitUntil("the shared sections") { sections.texts().any { it.contains("542") } }
        assertTrue(sections.texts().toString(), sections.texts().any { it.contains("541") })
    }
}
