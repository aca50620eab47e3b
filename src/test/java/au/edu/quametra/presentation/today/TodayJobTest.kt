/*
 * Checks the Today screen after an instructor logs in: the texts of its timeline, header and
 * highlights, the requests it sends, and what its taps start. The first test clears the request
 * record first and reads requests() after each step. It then fires the pull-to-refresh listener
 * directly, switches to the highlights tab and pops one started intent per tap with nextIntent.
 * The second test checks that the schedule shortcut asks for the stored current term.
 */
package au.edu.quametra.presentation.today

import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.class_schedule.ClassScheduleActivity
import au.edu.quametra.presentation.news.NewsDetailActivity
import au.edu.quametra.presentation.news_list.NewsListActivity
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import whiz.u.library.utility.retrieveCurrentSemester

class TodayJobTest : AppTest() {

    /**
     * The return type is non-null, so a tap that started nothing fails here with a
     * NullPointerException.
     */
    private fun nextIntent(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theDayShowsItsTimelineWeatherAndHighlightsAndOpensTheirItems() {
        // Cleared before logging in, so every request of the sign-in and the first load is
        // recorded.
        forgetRequests()
        val main = logInAsInstructor()
        main.waitForText("Exam invigilation roster published")
        val today = main.supportFragmentManager.fragments.filterIsInstance<TodayFragment>().single().requireView()

        // The timeline of the server's day (a Thursday: CS3302 in SM0802), and its air and weather in the header.
        main.assertShows("CS3302", "SM0802", "Campus shuttle timetable updated")
        waitUntil("the AQI") { today.findViewById<View>(R.id.llAqi).visibility == View.VISIBLE }
        assertEquals("21", today.findViewById<android.widget.TextView>(R.id.tvAqi).text.toString())
        // No wait here: both requests must already have gone out by the time the AQI shows.
        assertTrue(requests().any { it.contains("/v1/todays") } && requests().any { it.contains("/v3/Timelines?date=0") })
        waitUntil("the highlights' requests") { requests().any { it.contains("/v3/news/today") } && requests().any { it.contains("/v3/events?type=u") } }

        // Pull to refresh asks for the day and its timeline again.
        forgetRequests()
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh itself,
        // which is what a pull would trigger, with no gesture; this depends on that field's name.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(today.findViewById(R.id.srlTimeline)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("the timeline again") { requests().any { it.contains("/v3/Timelines") } }

        // The highlights: today's news by level and the upcoming events.
        today.tapText(main.getString(R.string.today_tab_highlight))
        // The highlights are a HighlightFragment held by the TodayFragment's child fragment
        // manager.
        val highlight = main.supportFragmentManager.fragments.filterIsInstance<TodayFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<HighlightFragment>().single().requireView()
        highlight.waitForText("Capstone Project Showcase")
        // A flagged item shows once, in the flagged block above the levels.
        assertEquals(1, rowTexts(highlight.findViewById(R.id.rvSchedule)).flatten().count { it == "Semester 2/2021 registration opens on 2 August" })

        // A flagged item opens its detail, an item with a URL opens the URL, "view all" opens the level's list.
        highlight.tapText("Semester 2/2021 registration opens on 2 August")
        nextIntent().let {
            assertEquals(NewsDetailActivity::class.java.name, it.component?.className)
            assertEquals("n-101", it.getStringExtra("newsId"))
        }
        highlight.tapText("Library opening hours during the mid-semester break")
        nextIntent().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertTrue(it.dataString!!.endsWith("/pages/library-hours"))
        }
        highlight.tapText("Faculty News")
        nextIntent().let {
            assertEquals(NewsListActivity::class.java.name, it.component?.className)
            assertEquals("2", it.getStringExtra("level"))
        }
    }

    @Test
    fun theTimelinesScheduleShortcutOpensTheCurrentTermRightAfterLogin() {
        val main = logInAsInstructor()
        main.waitForText("CS3302")
        // The timeline stores the current term from the menu's answer, which comes on its own.
        waitUntil("the current term") { retrieveCurrentSemester(main) != null }
        // Cleared only after the term is stored, so the record holds just what the tap sends.
        forgetRequests()
        main.findViewById<View>(R.id.vClassSchedule).findViewById<View>(whiz.u.library.R.id.rlScheduleHeader).tap()
        startedActivity(ClassScheduleActivity::class.java)
        // termId must be 11; the week value is not checked.
        waitUntil("the current term's week") { requests().any { it.contains("/v3/instructors/schedules?termId=11&week=") } }
    }
}
