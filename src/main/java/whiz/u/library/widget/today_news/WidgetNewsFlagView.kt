/*
 * Shows a list of NewsDetail items in a ViewPager2 carousel, ordered by level and then by start
 * time. With two or more items, init shows the page indicator and builds a CountDownTimer whose
 * onFinish moves to the next page. It also registers a page callback that restarts the timer on
 * every selection. With one item or none, the indicator is hidden and the timer stays null.
 * Attach, detach and window-focus changes pause the countdown or restart it from five seconds.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import kotlinx.android.synthetic.main.view_widget_news_flag.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.inflate

class WidgetNewsFlagView : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_widget_news_flag)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_widget_news_flag)
    }
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_widget_news_flag)
    }

    /**
     * Null unless init got more than one item, so every ?. call on it does nothing in that case.
     */
    private var timer: CountDownTimer? = null
    private val countdownMillisecond = 5000L
    private val stepperMillisecond = 1000L

    private var currentPosition = 0

    fun init(
        news: List<NewsDetail>,
        onNewsClicked: (news: NewsDetail) -> Unit
    ){
        if(news.size > 1) {
            newsIndicator.init(news.size)
            newsIndicator.visibility = View.VISIBLE

            // With four items, onFinish moves through pages 0, 1, 2, 3 and then back to 0. Each
            // next move is scheduled by onPageSelected restarting this timer.
            timer = object : CountDownTimer(countdownMillisecond, stepperMillisecond) {
                override fun onFinish() {
                    // Advance to the next page, wrapping back to the first one
                    if (currentPosition >= news.size - 1) {
                        currentPosition = 0
                    } else {
                        currentPosition += 1
                    }
                    vpNews.setCurrentItem(currentPosition, true)
                }
                override fun onTick(p0: Long) {}
            }

            vpNews.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    newsIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                // Any selection, swiped or automatic, resets the five-second countdown and records
                // the page so onFinish advances from it.
                override fun onPageSelected(position: Int) {
                    timer?.cancel()
                    timer?.start()

                    currentPosition = position
                    newsIndicator.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    newsIndicator.onPageScrollStateChanged(state)
                }
            })
        } else {
            newsIndicator.visibility = View.GONE
        }

        // Both sorts are stable, so the second sort sets the order and the first only breaks ties.
        // Items with the highest level come first, and among equal levels the larger startedAt
        // comes first.
        vpNews.adapter = NewsFlagAdapter(context, news.sortedByDescending { it.startedAt  }.sortedByDescending { it.level }, onNewsClicked)

        // Does nothing for a single item, because timer is still null.
        timer?.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        timer?.cancel()
        timer?.start()
        super.onAttachedToWindow()
    }

    /**
     * Losing focus stops the countdown; regaining it cancels and starts it again, so it runs from
     * a full five seconds.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if(hasWindowFocus) {
            timer?.cancel()
            timer?.start()
        } else {
            timer?.cancel()
        }
    }
}
