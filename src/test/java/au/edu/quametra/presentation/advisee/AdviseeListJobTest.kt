/*
 * Drives the advisee list screen the way an advisor would. It checks the batch-grouped rows on the
 * first status tab, then switches tabs and applies a text filter that still holds after switching
 * back. It then opens the separate search screen and taps a result to reach the advisee menu. Rows
 * are compared by their first two texts, so a batch header shows as a lone value such as "62".
 */
package au.edu.quametra.presentation.advisee

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import au.edu.quametra.presentation.advisee.list.AdviseeListActivity
import au.edu.quametra.presentation.advisee.list.search.AdviseeSearchActivity
import au.edu.quametra.presentation.today.row
import au.edu.quametra.presentation.today.rowTexts
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import whiz.u.library.R
import whiz.u.library.widget.general.SegmentTabPrimaryColorView

class AdviseeListJobTest : AppTest() {

    @Test
    fun advisorListsAdviseesByBatchFiltersSearchesAndOpensOne() {
        val screen = openFromMenu("Advisees", AdviseeListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(au.edu.R.id.rvAdvisee)
        // A header row has one text and yields "62", while an advisee row has id and name and
        // yields "6201001 JAMES NGUYEN".
        fun shown() = rowTexts(list).map { it.take(2).joinToString(" ") }
        // The rows load asynchronously, so asserting before any appear would compare against an
        // empty list.
        waitUntil("the advisees") { list.texts().isNotEmpty() }
        // The first status tab (Normal, GPA 2.00 to 4.00), under batch headers.
        assertEquals(listOf("62", "6201001 JAMES NGUYEN", "6201002 OLIVIA BROWN", "63", "6301003 LIAM WILSON", "6301004 AVA TAYLOR"), shown())
        // Liam (male, no picture) keeps the male portrait.
        val portrait = list.row("LIAM WILSON").findViewById<ImageView>(R.id.ivProfile).drawable
        // The Robolectric shadow reports which resource the drawable was built from, so the check
        // compares resource ids rather than bitmaps.
        assertEquals(R.drawable.ic_male_circular, shadowOf(portrait).createdFromResId)

        val segment = screen.findViewById<SegmentTabPrimaryColorView>(au.edu.R.id.vSegment)
        segment.selectTab(1)
        assertEquals(listOf("64", "6401005 NOAH MARTIN"), shown())

        // The text is entered while tab 1 is showing; the expected rows after reselecting tab 0
        // show that the filter still applies.
        screen.findViewById<EditText>(au.edu.R.id.etSearch).setText("oli")
        segment.selectTab(0)
        assertEquals(listOf("62", "6201002 OLIVIA BROWN"), shown())

        screen.findViewById<View>(au.edu.R.id.ivSearch).tap()
        val search = startedActivity(AdviseeSearchActivity::class.java)
        val found = search.findViewById<RecyclerView>(au.edu.R.id.rvAdvisee)
        waitUntil("the advisees to search") {
            // The query is set again on every poll, so it still takes effect if the list had not
            // loaded when it was first set.
            search.findViewById<SearchView>(au.edu.R.id.svAdvisee).setQuery("6301", false)
            found.texts().isNotEmpty()
        }
        // The prefix "6301" matches both batch-63 ids, and the batch header stays above them.
        assertEquals(listOf("63", "6301003 LIAM WILSON", "6301004 AVA TAYLOR"), rowTexts(found).map { it.take(2).joinToString(" ") })
        found.tapText("LIAM WILSON")
        // waitForText polls until the menu screen shows the tapped advisee's name.
        startedActivity(AdviseeMenuActivity::class.java).waitForText("LIAM WILSON")
    }
}
