/*
 * Shows the "today" highlights screen. The fragment inflates its layout, wires the highlight
 * view's callbacks, then asks TodayViewModel for news and upcoming events. LiveData observers feed
 * the results back into the view: flagged news forms one combined block, and unflagged news is
 * added per response with its level. Clicks open a news list, a news detail screen or an external
 * URL, and swipe refresh repeats the requests.
 */
package au.edu.quametra.presentation.today

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.news.NewsDetailActivity
import au.edu.quametra.presentation.news_list.NewsListActivity
import kotlinx.android.synthetic.main.fragment_highlight.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.HighlightHeader
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.enumeration.EventType
import whiz.u.library.data.enumeration.HighlightType
import whiz.u.library.data.view_model.TodayViewModel
import whiz.u.library.widget.today.TodayHighlightView

class HighlightFragment : BaseFragment() {

    companion object {
        fun newInstance(): HighlightFragment {
            return HighlightFragment()
        }
    }

    private val viewModel: TodayViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_highlight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun initView() {
        // The four lambdas are passed in order: swipe refresh, header click, news item click, and
        // an empty handler for the last callback.
        vHighlight.init(
            { // On swipe refresh highlight view
                viewModel.setLoadingStatus()
                viewModel.getNews()
                // Refresh passes true as the network-preferred flag, whereas the first load passes
                // false.
                viewModel.getEvent(EventType.UPCOMING.type, true)
            },
            { header: HighlightHeader ->
                // Calling category type view all when clicked
                if (header.type == HighlightType.ANNOUNCEMENT.type) {
                    // Only announcement headers open the list; other header types do nothing on
                    // click.
                    val intent = Intent(context, NewsListActivity::class.java)
                    intent.putExtra("level", header.level)
                    intent.putExtra("title", header.title)
                    startActivity(intent)
                }
            },
            {
                // A non-blank widget URL goes to whatever app handles ACTION_VIEW; otherwise the
                // in-app detail screen gets the news id.
                if (it.widgetOnClickedUrl.isNotBlank()) {
                    startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.widgetOnClickedUrl)))
                } else {
                    val intent = Intent(context, NewsDetailActivity::class.java)
                    intent.putExtra("newsId", it.id)
                    startActivity(intent)
                }
            },
            { }
        )

        // The first load uses the same sequence as refresh: set loading, then request news and
        // events.
        viewModel.setLoadingStatus()
        viewModel.getNews()
        viewModel.getEvent(EventType.UPCOMING.type, isNetworkPreferred = false)
    }

    override fun observeView() {
        viewModel.state.loading.observe(this) {
            // Null loading values are skipped; non-null values drive the swipe-refresh indicator.
            it?.let {
                vHighlight.setSwipeRefreshLoading(it)
            }
        }
    }

    override fun observeError() {
    }

    override fun observeData() {
        viewModel.newsResponse.observe(this) { newsResponses ->
            val flagNews: MutableList<NewsDetail> = mutableListOf()
            // Flagged items from all responses are merged first. Responses [A flagged, B] and [C
            // flagged] give one flagged block [A, C], then B under the first level; the second
            // level is skipped because nothing is left.
            newsResponses.forEach { News ->
                val filterNews = News.news.filter { data -> data.isFlagged }
                flagNews.addAll(filterNews)
            }
            if (flagNews.isNotEmpty()) {
                vHighlight.addFlagNewsItem(flagNews.toList())
            }
            newsResponses.forEach { News ->
                val news = News.news.filterNot { data -> data.isFlagged }
                if (news.isNotEmpty()) {
                    vHighlight.addNewsItem(news, News.levelName, News.level)
                }
            }
        }

        viewModel.eventResponse.observe(this) {
            // An empty event list adds nothing.
            if (it.isNotEmpty()) {
                vHighlight.addEventsItem(it)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The view is cleared and stored view models are dropped before the base class handles the
        // change.
        vHighlight.clearHighlight()
        viewModelStore.clear()
        super.onConfigurationChanged(newConfig)
    }
}
