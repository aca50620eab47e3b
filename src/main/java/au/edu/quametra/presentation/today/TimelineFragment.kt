/*
 * Loads in two steps: on view creation and on each pull-to-refresh it asks TodayViewModel for the
 * server date, and that answer or its error sets today and then requests that day's timeline.
 * Every timeline response re-renders all sections, hiding empty ones, and passes its AQI, weather
 * and background to the host activity when that activity implements OnUpdateAqi. A main-thread
 * Handler turns the event strip, and each start is preceded by a removal, so at most one tick is
 * pending. A second view model fetches the menu only to store the current semester that the
 * schedule and examination shortcuts read.
 */
package au.edu.quametra.presentation.today

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import au.edu.quametra.R
import au.edu.quametra.extension.navigateToAnnouncementDetail
import au.edu.quametra.extension.navigateToInstructorClassSchedule
import au.edu.quametra.extension.navigateToInstructorExamination
import au.edu.quametra.extension.toLocalizedYear
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.news.NewsDetailActivity
import au.edu.quametra.presentation.news_list.NewsListActivity
import java.util.Date
import kotlinx.android.synthetic.main.fragment_timeline.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.Announcement
import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.News
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.entity.TimelineResponse
import whiz.u.library.data.view_model.InstructorMenuViewModel
import whiz.u.library.data.view_model.TodayViewModel
import whiz.u.library.utility.retrieveCurrentSemester
import whiz.u.library.utility.saveCurrentSemester
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.event.today.TodayUniversityAnnouncementWidgetView
import whiz.u.library.widget.today.FadePageTransformer
import whiz.u.library.widget.today.TimelineUniversityEventAdapter
import whiz.u.library.widget.today_news.TodayUniversityNewsWidgetView

/**
 * Timeline page of the TODAY tab: the day's university events, classes, examinations, academic
 * calendar events, announcements and news. The server's date is asked first, so the cached
 * timeline is looked up under the server's day; the AQI, weather and background of each loaded
 * timeline are reported to the activity through [OnUpdateAqi].
 */
class TimelineFragment : BaseFragment() {

    /**
     * Implemented by the activity that hosts the TODAY tab, which passes the values on to the
     * TodayFragment header.
     */
    interface OnUpdateAqi {
        /**
         * Called once per timeline response, the cached one included, with that response's fields
         * passed on unchanged.
         */
        fun onUpdateAqi(
            aqiIconUrl: String,
            weatherIconUrl: String,
            backgroundImageUrl: String,
            aqi: Int,
            color: String
        )
    }

    companion object {
        // The timeline asked for is always today's, the server's day.
        private const val TODAY_DIFFER_DAY = 0
        /**
         * Used both as the delay before the first move after onResume or a render and as the gap
         * between moves.
         */
        private const val UNIVERSITY_EVENT_INTERVAL_MILLISECOND = 5000L

        fun newInstance(): TimelineFragment {
            return TimelineFragment()
        }
    }

    private val viewModel: TodayViewModel by viewModel()

    // Asks for the menu, as the MENU tab does, only for the current semester that the shortcuts
    // read.
    private val menuViewModel: InstructorMenuViewModel by viewModel { parametersOf(instructor?.userId ?: "") }

    /**
     * The server's today once known; until then, and when it can't be had, the device's today.
     */
    private var today: Date = Date()

    /**
     * Bound to the main looper, so the runnable can touch the pager; it only ever holds
     * universityEventRunnable.
     */
    private val universityEventHandler = Handler(Looper.getMainLooper())

    /**
     * Moves the university event strip on by one page every five seconds, back to the first page
     * after the last; with fewer than two events it only waits for the next turn.
     */
    private val universityEventRunnable = object : Runnable {
        override fun run() {
            // Stops for good once the view is gone; onResume starts it again.
            if (view == null) return
            val pager = vpUniversityEvent
            // Zero before any events have been rendered, as the pager then has no adapter.
            val count = pager.adapter?.itemCount ?: 0
            if (count > 1) {
                // With three events, page 0 goes to 1, 1 goes to 2, and 2 wraps to 0.
                val next = (pager.currentItem + 1) % count
                // Wrapping to the first page jumps instead of fading across every page between.
                pager.setCurrentItem(next, next != 0)
            }
            // Reposts even with fewer than two pages, so the loop runs until pause, view
            // destruction or the next render removes it.
            universityEventHandler.postDelayed(this, UNIVERSITY_EVENT_INTERVAL_MILLISECOND)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        // Runs on every new view, so coming back to a rebuilt view reloads, starting from the
        // server date.
        loadToday()
        // Only when no semester is stored; observeData saves the result, so later views skip this
        // request.
        if (retrieveCurrentSemester(requireContext()) == null) menuViewModel.listMenusV2(false)
    }

    override fun initView() {
        // A refresh repeats the whole chain from the server date, so a refresh after the day
        // changes loads the new day.
        srlTimeline.setOnRefreshListener {
            loadToday()
        }
        // The runnable's smooth flag decides whether a page change goes through this fade.
        vpUniversityEvent.setPageTransformer(FadePageTransformer())
    }

    /**
     * Asks the server for its date; the timeline is loaded once the answer (or its failure)
     * arrives.
     */
    private fun loadToday() {
        // Switched on here, before the date request; after that only timelineLoading changes it.
        srlTimeline.isRefreshing = true
        // The answer arrives at todayDateResponse or todayDateErrorResponse, and both lead to
        // loadTimeline.
        viewModel.getTodayDate()
    }

    private fun loadTimeline() {
        // Both date paths end here, so today is always set before the request; the same value
        // later dates the class schedule.
        viewModel.getTimeline(today, TODAY_DIFFER_DAY, true)
    }

    override fun observeView() {
        viewModel.state.timelineLoading.observe(this) {
            // A null value leaves the indicator as it is.
            it?.let { isLoading ->
                if (view != null) srlTimeline.isRefreshing = isLoading
            }
        }
    }

    override fun observeData() {
        // A null response is ignored; a non-null one stores the semester that currentTerms reads.
        menuViewModel.menuResponse.observe(this) {
            it?.let { requireActivity().saveCurrentSemester(it.currentSemester) }
        }

        viewModel.todayDateResponse.observe(this) {
            // Set before loadTimeline so that the request and the later schedule render both use
            // the server's day.
            today = it.today
            loadTimeline()
        }

        // The AQI report below is sent even without a view, so the header still updates while this
        // page has no view.
        viewModel.timelineResponse.observe(this) {
            // The cached timeline and then the fresh one may both arrive; each replaces what is
            // shown.
            if (view != null) renderTimeline(it)
            (activity as? OnUpdateAqi)?.onUpdateAqi(
                it.aqiIconUrl,
                it.weatherIconUrl,
                it.backgroundImageUrl,
                it.aqi,
                it.color
            )
        }
    }

    override fun observeError() {
        viewModel.todayDateErrorResponse.observe(this) {
            // Without the server's date the device's today is used, so the timeline (or its
            // error) still comes.
            today = Date()
            loadTimeline()
        }

        viewModel.timelineErrorResponse.observe(this) {
            // Null errors are skipped; each non-null one raises its own alert.
            if (it != null) {
                showApiResponseXAlert(activity, it)
            }
        }
    }

    private fun renderTimeline(timeline: TimelineResponse) {
        renderUniversityEvents(timeline.universityEvents)

        val schedule = timeline.classSchedule
        // Hidden when the schedule is null or has no courses, even if onlineClasses is not empty.
        if (schedule != null && schedule.courses.isNotEmpty()) {
            // Re-initialised on every render with the current today; the click handlers call
            // currentTerms when tapped, so a semester stored after rendering is still used.
            vClassSchedule.init(
                schedule,
                today,
                timeline.onlineClasses,
                onScheduleClickedListener = {
                    navigateToInstructorClassSchedule(
                        resources.getString(R.string.todayscreen_classschedule),
                        currentTerms(isYearLocalized = true)
                    )
                },
                onOnlineClassClicked = { url -> openUrl(url) },
                isOnlineClassVisible = timeline.onlineClasses.isNotEmpty(),
                // The classes are the signed-in instructor's own.
                isInstructorNameVisible = false
            )
            vClassSchedule.visibility = View.VISIBLE
        } else {
            vClassSchedule.visibility = View.GONE
        }

        if (timeline.examinations.isNotEmpty()) {
            // The examination screen gets the term label with the plain year.
            vExamination.init(timeline.examinations, timeline.isMidterm, timeline.examinationRemark) {
                navigateToInstructorExamination(currentTerms(isYearLocalized = false))
            }
            vExamination.visibility = View.VISIBLE
        } else {
            vExamination.visibility = View.GONE
        }

        if (timeline.academicCalendarEvents.isNotEmpty()) {
            vAcademicCalendarEvent.init(timeline.academicCalendarEvents)
            vAcademicCalendarEvent.visibility = View.VISIBLE
        } else {
            vAcademicCalendarEvent.visibility = View.GONE
        }

        renderAnnouncementChannels(timeline.announcementChannels)
        renderNews(timeline.news)
    }

    private fun renderUniversityEvents(universityEvents: List<String>) {
        // Any pending tick is removed before the adapter is replaced, so no old tick runs against
        // the new list and only one stays pending.
        universityEventHandler.removeCallbacks(universityEventRunnable)
        if (universityEvents.isEmpty()) {
            vpUniversityEvent.visibility = View.GONE
            return
        }
        vpUniversityEvent.visibility = View.VISIBLE
        vpUniversityEvent.adapter = TimelineUniversityEventAdapter(requireContext(), universityEvents)
        // When not resumed, starting the tick is left to onResume, so the strip does not start
        // turning while paused.
        if (isResumed) {
            universityEventHandler.postDelayed(universityEventRunnable, UNIVERSITY_EVENT_INTERVAL_MILLISECOND)
        }
    }

    /**
     * One widget per channel, rebuilt on every render because a widget can't be initialised twice.
     */
    private fun renderAnnouncementChannels(channels: List<AnnouncementChannel>) {
        // Cleared first so repeated responses, cached then fresh, don't stack widgets.
        llAnnouncement.removeAllViews()
        // Channels with no announcements get no widget.
        channels.filter { it.announcements.isNotEmpty() }.forEach { channel ->
            llAnnouncement.addView(
                TodayUniversityAnnouncementWidgetView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    init(
                        channel,
                        onAnnouncementClicked = { announcement -> openAnnouncement(announcement) },
                        // The app has no per-channel list, so the header leads nowhere.
                        onTabClicked = { }
                    )
                    hideArrow()
                }
            )
        }
        // Decided by what was added: three channels with one empty give two widgets and VISIBLE;
        // all empty give none and GONE.
        llAnnouncement.visibility = if (llAnnouncement.childCount > 0) View.VISIBLE else View.GONE
    }

    private fun renderNews(news: List<News>) {
        llNews.removeAllViews()
        // Each News is one level holding its items in news; levels without items are skipped.
        news.filter { it.news.isNotEmpty() }.forEach { level ->
            llNews.addView(
                TodayUniversityNewsWidgetView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    init(
                        level,
                        onNewsClicked = { newsDetail -> openNews(newsDetail) },
                        onTabClicked = { clickedLevel ->
                            // The whole level, as the highlight's "view all" opens it.
                            val intent = Intent(context, NewsListActivity::class.java)
                            intent.putExtra("level", clickedLevel.level)
                            intent.putExtra("title", clickedLevel.levelName)
                            startActivity(intent)
                        }
                    )
                }
            )
        }
        llNews.visibility = if (llNews.childCount > 0) View.VISIBLE else View.GONE
    }

    private fun openAnnouncement(announcement: Announcement) {
        // isNotBlank means a whitespace-only URL falls through to the in-app detail by id.
        if (announcement.widgetOnClickedUrl.isNotBlank()) {
            openUrl(announcement.widgetOnClickedUrl)
        } else {
            navigateToAnnouncementDetail(announcement.id)
        }
    }

    /**
     * A non-blank widget URL opens through ACTION_VIEW; otherwise the news id goes to the in-app
     * detail screen, as on the highlight page.
     */
    private fun openNews(newsDetail: NewsDetail) {
        if (newsDetail.widgetOnClickedUrl.isNotBlank()) {
            openUrl(newsDetail.widgetOnClickedUrl)
        } else {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("newsId", newsDetail.id)
            startActivity(intent)
        }
    }

    /**
     * Blank URLs and URLs no installed app can open are ignored.
     */
    private fun openUrl(url: String) {
        // The blank check is needed here as well, since online class URLs reach openUrl from the
        // schedule with no check of their own.
        if (url.isBlank()) return
        try {
            // Uri.parse does not validate the text; a URL no app handles ends in the
            // ActivityNotFoundException caught below.
            startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // The failure is only printed; the user sees nothing happen.
            e.printStackTrace()
        }
    }

    /**
     * The stored current semester as the one term the schedule and examination screens offer, with
     * the labels the menu gives them ("1/2566" localized for the schedule, "1/2023" for
     * examinations); none when no semester has been stored yet.
     */
    private fun currentTerms(isYearLocalized: Boolean): List<MultiTerm> {
        // Read at each call, so it reflects whatever the menu request last stored.
        val semester = retrieveCurrentSemester(requireContext()) ?: return emptyList()
        val year = if (isYearLocalized) {
            semester.academicYear.toString().toLocalizedYear()
        } else {
            semester.academicYear.toString()
        }
        return listOf(
            MultiTerm(
                semester.id,
                semester.startedAt,
                semester.endedAt,
                "${semester.term}/$year"
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Removed first so that a resume after a render that already posted still leaves one tick
        // pending.
        universityEventHandler.removeCallbacks(universityEventRunnable)
        universityEventHandler.postDelayed(universityEventRunnable, UNIVERSITY_EVENT_INTERVAL_MILLISECOND)
    }

    override fun onPause() {
        // Also runs when this page leaves the pager's screen, because FragmentStateAdapter holds
        // offscreen pages at STARTED, so the strip only turns while visible.
        universityEventHandler.removeCallbacks(universityEventRunnable)
        super.onPause()
    }

    override fun onDestroyView() {
        // Removed before the view goes so the loop does not outlive it; a later onResume restarts
        // it.
        universityEventHandler.removeCallbacks(universityEventRunnable)
        super.onDestroyView()
    }
}
