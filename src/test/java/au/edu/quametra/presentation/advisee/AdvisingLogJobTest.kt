/*
 * Checks the advising log of one advisee, opened from the advisee menu. The log lists its existing
 * entries and refuses a blank note with an alert, and a saved note makes the list read again with
 * the new entry first.
 */
package au.edu.quametra.presentation.advisee

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.advisee.info.log.list.AdvisingLogActivity
import au.edu.quametra.presentation.today.rowTexts
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AdvisingLogJobTest : AppTest() {

    @Test
    fun advisorReadsTheLogAndWritesAnEntryButNotAnEmptyOne() {
        val menu = openAdvisee("JAMES NGUYEN")
        menu.menuList()
        // The log is reached through the menu list, so the item is tapped in the activity's own
        // window.
        menu.window.decorView.tapText("View logs")
        val log = startedActivity(AdvisingLogActivity::class.java)
        val list = log.findViewById<RecyclerView>(au.edu.R.id.rvAdvisingLog)
        // Rows are read only once the list has any text, so the check below does not run on an
        // empty adapter.
        waitUntil("the advising log") { list.texts().isNotEmpty() }
        assertTrue(rowTexts(list).flatten().contains("Registration approved."))

        log.findViewById<View>(au.edu.R.id.ivAdd).tap()
        val dialog = log.supportFragmentManager.findFragmentByTag("CreateAdvisingDialog")!!.requireView()
        // A note of only spaces counts as empty: Save shows the alert and adds nothing.
        dialog.findViewById<EditText>(au.edu.R.id.etAdvisingNote).setText("   ")
        dialog.tapText("Save")
        assertEquals("Please write a note before saving.", latestAlertMessage())

        dialog.findViewById<EditText>(au.edu.R.id.etAdvisingNote).setText("Agreed to take CS2201 in 2/2021.")
        dialog.tapText("Save")
        // The list is read again after the entry is saved, newest first.
        waitUntil("the new entry") { rowTexts(list).firstOrNull()?.contains("Agreed to take CS2201 in 2/2021.") == true }
        // The newest row also names its author, so the author is checked on the same row that
        // holds the note.
        assertTrue(rowTexts(list).first().contains("EMILY CARTER"))
    }
}
