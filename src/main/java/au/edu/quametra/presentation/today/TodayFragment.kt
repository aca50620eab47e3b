/*
 * Holds the TODAY tab: a header with the date, AQI, weather and background above a two-page
 * ViewPager2 of timeline and highlights. The segment tab and the pager drive each other, and each
 * side moves the other only when the two differ, so their callbacks don't bounce back and forth.
 * The header changes only through onUpdateAqi, which the host activity calls with what the
 * timeline page reported; until the first call the AQI row stays hidden.
 */
package au.edu.quametra.presentation.today

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.edu.quametra.R
import au.edu.quametra.extension.toColor
import au.edu.quametra.presentation.BaseFragment
import java.util.Date
import kotlinx.android.synthetic.main.fragment_today.*
import whiz.u.library.extension.show

/**
 * TODAY tab of the main screen: the date header with the day's AQI and weather over the day's
 * background image, and two pages, the timeline and the highlights, switched by a segment tab or
 * by swiping. Each page loads and refreshes its own data.
 */
class TodayFragment : BaseFragment() {

    companion object {
        /**
         * Every other position makes a timeline page, so with two pages position 0 is the
         * timeline.
         */
        private const val HIGHLIGHT_PAGE = 1
        /**
         * Must match the two branches of createFragment; a larger count would make extra timeline
         * pages.
         */
        private const val PAGE_COUNT = 2

        fun newInstance(): TodayFragment {
            return TodayFragment()
        }
    }

    /**
     * Held in a field so the same object can be unregistered in onDestroyView.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Keeps the segment tab in step with a swipe; selecting the tab that is already
            // checked only asks the pager for the page it already shows.
            if (vSegmentTab.getCurrentSelectedId() != position) {
                vSegmentTab.selectTab(position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_today, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun initView() {
        // The device's date when the view is created; nothing in this class changes it afterwards.
        vDateHeader.init(Date(), R.drawable.ic_au_logo)
        // Nothing is known about the air and the weather until the timeline reports them.
        llAqi.visibility = View.GONE

        vpToday.apply {
            // Owned by this fragment, so the pages are child fragments that follow its lifecycle.
            adapter = object : FragmentStateAdapter(this@TodayFragment) {
                override fun getItemCount(): Int = PAGE_COUNT

                override fun createFragment(position: Int): Fragment {
                    return if (position == HIGHLIGHT_PAGE) {
                        HighlightFragment.newInstance()
                    } else {
                        TimelineFragment.newInstance()
                    }
                }
            }
            // Both pages stay alive, so the timeline reports the AQI even while the highlights
            // are shown, and switching back does not reload a page.
            offscreenPageLimit = 1
            // Kept out of the fragment's saved views: its inner list takes a generated id that
            // can equal a tab's id (the tabs' ids are their indexes), which would then be handed
            // the list's state when the screen is recreated.
            isSaveFromParentEnabled = false
            // Registered once per view and removed in onDestroyView, so rebuilt views don't pile
            // up callbacks.
            registerOnPageChangeCallback(onPageChangeCallback)
        }

        // init checks the first tab at once, which is the page the pager starts on; a page
        // restored later reaches the tab through onPageChangeCallback.
        vSegmentTab.init(
            arrayOf(
                resources.getString(R.string.today_tab_timeline),
                resources.getString(R.string.today_tab_highlight)
            )
        ) { index ->
            if (vpToday.currentItem != index) {
                // A tap scrolls smoothly; the pager's callback then finds the tab already selected
                // and does nothing.
                vpToday.setCurrentItem(index, true)
            }
        }
    }

    /**
     * Nothing to observe here: each page observes its own view model.
     */
    override fun observeView() {
    }

    override fun observeData() {
    }

    override fun observeError() {
    }

    /**
     * Called by MainActivity with what the timeline reported. The background image is loaded only
     * when isNeedToUpdateBackground is set (the first report, and the first after a theme change),
     * so later refreshes don't reload it; a blank URL keeps the current background.
     */
    fun onUpdateAqi(
        aqiIconUrl: String,
        weatherIconUrl: String,
        backgroundImageUrl: String,
        aqi: Int,
        color: String,
        isNeedToUpdateBackground: Boolean
    ) {
        // Reports that arrive without a view (the tab was never shown, or is being rebuilt) are
        // dropped; the timeline reports again on its next load.
        if (view == null) return

        if (isNeedToUpdateBackground && backgroundImageUrl.isNotBlank()) {
            ivBackground.show(backgroundImageUrl)
        }

        if (aqiIconUrl.isNotBlank()) {
            ivAqi.show(aqiIconUrl)
            ivAqi.visibility = View.VISIBLE
            // Shown as a plain integer, so an AQI of 57 reads 57.
            tvAqi.text = aqi.toString()
            // An unreadable colour code leaves the number in its current colour.
            tvAqi.setTextColor(color.toColor(tvAqi.currentTextColor))
            tvAqi.visibility = View.VISIBLE
        } else {
            ivAqi.visibility = View.GONE
            tvAqi.visibility = View.GONE
        }

        if (weatherIconUrl.isNotBlank()) {
            ivWeather.show(weatherIconUrl)
            ivWeather.visibility = View.VISIBLE
        } else {
            ivWeather.visibility = View.GONE
        }

        // Shown when either icon is there: with only a weather icon the row shows and its AQI
        // parts stay hidden.
        llAqi.visibility = if (aqiIconUrl.isNotBlank() || weatherIconUrl.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onDestroyView() {
        // Unregistered before super so the callback is gone while the pager is still reachable.
        vpToday.unregisterOnPageChangeCallback(onPageChangeCallback)
        super.onDestroyView()
    }
}
