package au.edu.quametra.presentation.advisee

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.advisee.info.log.list.AdvisingLogActivity
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AdvisingLogJobTest : AppTest() {

    @Test
    fun advisorReadsTheLogAndWritesAnEntryButNotAnEmptyOne() {
        val menu = openAdvisee("JAMES NGUYEN")
        menu.menuList()
        menu.findViewById<View>(au.edu.R.id.tvViewAdvisingNote).performClick()
        val log = startedActivity(AdvisingLogActivity::class.java)
        val list = log.findViewById<RecyclerView>(au.edu.R.id.rvAdvisingLog)
        waitUntil("the advising log") { rows(list).isNotEmpty() }
        assertTrue(rowTexts(list).flatten().contains("Registration approved."))

        log.findViewById<View>(au.edu.R.id.ivAdd).performClick()
        idle()
        val dialog = log.supportFragmentManager.findFragmentByTag("CreateAdvisingDialog")!!.requireView()
        dialog.findViewById<EditText>(au.edu.R.id.etAdvisingNote).setText("   ")
        dialog.findViewById<View>(au.edu.R.id.tvCreate).performClick()
        idle()
        assertEquals("Please write a note before saving.", latestAlertMessage())

        dialog.findViewById<EditText>(au.edu.R.id.etAdvisingNote).setText("Agreed to take CS2201 in 2/2021.")
        dialog.findViewById<View>(au.edu.R.id.tvCreate).performClick()
        // The list is read again after the entry is saved, newest first.
        waitUntil("the new entry") { rowTexts(list).firstOrNull()?.contains("Agreed to take CS2201 in 2/2021.") == true }
        assertTrue(rowTexts(list).first().contains("EMILY CARTER"))
    }
}
