/*
 * Shows one level's news block: a header that reports taps through onTabClicked, a ViewPager2
 * carousel of the flagged items with a page indicator, and a horizontal strip of the unflagged
 * items. When more than one item is flagged, a five-second CountDownTimer moves the carousel on.
 * Each page selection, manual or automatic, restarts that countdown, so the next move comes five
 * seconds after the last change. Detach and lost focus cancel the countdown; attach and regained
 * focus restart it from five seconds.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import kotlinx.android.synthetic.main.view_widget_university_news.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.News
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.inflate
import whiz.u.library.utility.showAnnouncementChannel

class TodayUniversityNewsWidgetView : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_widget_university_news)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_university_news)
    }
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_widget_university_news)
    }

    /**
     * Left uninitialized when fewer than two items are flagged, which is why every use checks
     * isInitialized first.
     */
    private lateinit var timer: CountDownTimer
    private val countdownMillisecond = 5000L
    private val stepperMillisecond = 1000L
    /**
     * Index of the shown page; onPageSelected keeps it in sync and onFinish reads it to pick the
     * next page.
     */
    private var currentPosition = 0

    fun init(
        news: News,
        onNewsClicked: (news: NewsDetail) -> Unit,
        onTabClicked: (news: News) -> Unit
    ){


        rlonNewsClickedHeader.setOnClickListener {
            onTabClicked(news)
        }
        tvHeaderTitle.text = news.levelName.toUpperCase()
        showAnnouncementChannel(ivIcon, news.iconUrl)

        // Both filters keep the original order; flagged items feed the large carousel and the rest
        // feed the small strip.
        val flaggedNews = news.news.filter { news -> news.isFlagged }
        val nonflaggedNews = news.news.filter { news -> !news.isFlagged }

        // Auto-advance needs at least two pages, so with zero or one flagged item no timer exists
        // and the carousel stays still.
        if (flaggedNews.size > 1) {
            // onTick does nothing; only onFinish matters. The timer never restarts itself: the
            // page change fires onPageSelected, which restarts it.
            timer = object : CountDownTimer(countdownMillisecond, stepperMillisecond) {
                override fun onFinish() {
                    // Advance to the next page, wrapping back to the first one
                    if (currentPosition >= flaggedNews.size - 1) {
                        // With three flagged items, position 2 meets 2 >= 3 - 1 and wraps to 0, so
                        // the pages cycle 0, 1, 2, 0.
                        currentPosition = 0
                    } else {
                        currentPosition += 1
                    }
                    vpNews.setCurrentItem(currentPosition, true)
                }
                override fun onTick(p0: Long) {}
            }
        }

        newsIndicator.init(flaggedNews.size)
        vpNews.adapter = TodayNewsLargeAdapter(context, flaggedNews, onNewsClicked)
        vpNews.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                newsIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Restarting here also resets the countdown after a user swipe, so the next automatic
            // move comes a full five seconds later.
            override fun onPageSelected(position: Int) {
                if (::timer.isInitialized) {
                    timer.cancel()
                    timer.start()
                }
                currentPosition = position
                newsIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                newsIndicator.onPageScrollStateChanged(state)
            }
        })

        if(nonflaggedNews.any()) {
            // This check stops repeated init calls from stacking extra dividers on the same
            // RecyclerView.
            if (rvSmallNews.itemDecorationCount == 0) {
                val dividerItemDecoration = DividerItemDecoration(rvSmallNews.context, DividerItemDecoration.HORIZONTAL)
                val drawable = ContextCompat.getDrawable(rvSmallNews.context, R.drawable.divider_vertical_announcement)!!
                dividerItemDecoration.setDrawable(drawable)
                rvSmallNews.addItemDecoration(dividerItemDecoration)
            }

            rvSmallNews.visibility = View.VISIBLE
            with(rvSmallNews) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = TodayNewsSmallAdapter(context, nonflaggedNews, onNewsClicked)
            }
        } else {
            // Hidden here; a later init with unflagged items makes the strip visible again.
            rvSmallNews.visibility = View.GONE
        }

        if(::timer.isInitialized) {
            timer.start()
        }

    }

    override fun onDetachedFromWindow() {

        if(::timer.isInitialized) {
            timer.cancel()
        }

        super.onDetachedFromWindow()
    }

    /**
     * Cancelling first clears any countdown in progress, so the one that starts runs from a full
     * five seconds.
     */
    override fun onAttachedToWindow() {
        if(::timer.isInitialized) {
            timer.cancel()
            timer.start()
        }

        super.onAttachedToWindow()
    }

    /**
     * Losing window focus pauses auto-advance; regaining it restarts the countdown from the
     * beginning.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if(::timer.isInitialized) {
            if(hasWindowFocus) {
                timer.cancel()
                timer.start()
            } else {
                timer.cancel()
            }
        }
    }
}
