/*
 * Checks the news paths from the Today screen. The highlight tab's news level opens a news list,
 * and an item opens its detail, whose image opens the image viewer. A timeline announcement opens
 * its own detail with its id and HTML body. Every step waits for a known text because the content
 * loads asynchronously.
 */
package au.edu.quametra.presentation.news

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.layOut
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.announcement.AnnouncementDetailActivity
import au.edu.quametra.presentation.collaboration.activity.PostImageActivity
import au.edu.quametra.presentation.news_list.NewsListActivity
import au.edu.quametra.presentation.today.HighlightFragment
import au.edu.quametra.presentation.today.TodayFragment
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.scrollTo
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NewsJobTest : AppTest() {

    @Test
    fun aLevelsNewsListOpensAnItemWithItsImages() {
        val main = logInAsInstructor()
        main.waitForText("Exam invigilation roster published")
        // The Today fragment is found by type, with single() requiring exactly one; the highlight
        // fragment sits in its child fragment manager.
        val today = main.supportFragmentManager.fragments.filterIsInstance<TodayFragment>().single()
        today.requireView().tapText(main.getString(R.string.today_tab_highlight))
        val highlight = today.childFragmentManager.fragments.filterIsInstance<HighlightFragment>().single().requireView()
        highlight.tapText("University News")

        val list = startedActivity(NewsListActivity::class.java)
        list.waitForText("Campus shuttle timetable updated")
        // An item from another news level must not be in this list.
        assertNull(list.window.decorView.scrollTo("Science and Technology research showcase"))
        list.window.decorView.tapText("Semester 2/2021 registration opens on 2 August")

        val detail = startedActivity(NewsDetailActivity::class.java)
        detail.waitForText("Online registration opens on 2 August 2021 at 9:00. Advisors must approve each plan first.")
        detail.assertShows("Registration for 2/2021", "Key dates")
        // Depth-first search for the first ImageView that has a click listener, descending into
        // every ViewGroup; it returns null if no such view exists.
        fun image(v: View): ImageView? = (v as? ImageView)?.takeIf { it.hasOnClickListeners() }
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { image(g.getChildAt(it)) } }
        val picture = image(detail.window.decorView)!!
        // The image is laid out and polled until it has a height, so the tap lands on a measured
        // view.
        waitUntil("the picture") { picture.layOut(); picture.height > 0 }
        picture.tap()
        // The viewer receives the image URL as the imageUrl extra, and only the ending of that URL
        // is checked.
        assertTrue(startedActivity(PostImageActivity::class.java).intent.getStringExtra("imageUrl")!!.endsWith("/news-101-timeline.png"))
    }

    @Test
    fun aTimelineAnnouncementOpensItsDetail() {
        val main = logInAsInstructor()
        main.waitForText("Exam invigilation roster published")
        main.window.decorView.tapText("Exam invigilation roster published")

        val detail = startedActivity(AnnouncementDetailActivity::class.java)
        // The announcement id travels as a Long extra, and 0 is the default if it is missing.
        assertEquals(501L, detail.intent.getLongExtra("id", 0))
        detail.waitForText("Check your invigilation duties for the midterm period.")
        // The body reaches the WebView through loadDataWithBaseURL, and the shadow keeps the last
        // data passed to it.
        val body = shadowOf(detail.findViewById<WebView>(whiz.u.library.R.id.wvDetail)).lastLoadDataWithBaseURL.data
        assertTrue(body.contains("The midterm invigilation roster (2 to 6 August) is now available"))
    }
}
