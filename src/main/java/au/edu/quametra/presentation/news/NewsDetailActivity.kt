/*
 * Shows one news item whose id arrives in the launching intent. The first load is requested in
 * onCreate, and swipe-to-refresh requests it again. The view model's loading flag, its detail data
 * and its error response are wired to the NewsDetailActivityView widget or to an alert. Each
 * handler finds the widget again by id rather than keeping a reference to it.
 */
package au.edu.quametra.presentation.news

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.util.showImage
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.NewsViewModel
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.news.NewsDetailActivityView

class NewsDetailActivity: BaseActivity() {

    companion object {
        const val NEWS_ID = "newsId"
    }

    private val viewModel: NewsViewModel by viewModel()

    /**
     * Read once, on first use; a missing extra becomes an empty string rather than null.
     */
    private val newsId by lazy { intent.getStringExtra(NEWS_ID).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        initView()
        // The first load passes false, while the refresh callback set up in initView passes true
        // for the same id.
        viewModel.getNewsDetail(newsId, false)
    }

    override fun initView() {
        // The lambdas are positional: a refresh callback, an image callback that gets a view and a
        // URL, and a close callback that ends the activity.
        findViewById<NewsDetailActivityView>(au.edu.R.id.vNewsDetail).init(
            { viewModel.getNewsDetail(newsId, true) },
            { view, url ->
                showImage(this, view, url)
            },
            { finish() }
        )

    }

    override fun observeView() {
        viewModel.state.newsLoading.observe(this, Observer {
            findViewById<NewsDetailActivityView>(au.edu.R.id.vNewsDetail).setSwipeRefreshLoading(it)
        })
    }

    override fun observeData() {
        viewModel.newsDetailResponse.observe(this, Observer {
            // Null values are skipped, so the widget keeps whatever detail it last showed.
            if (it != null) {
                findViewById<NewsDetailActivityView>(au.edu.R.id.vNewsDetail).setNewsDetail(it)
            }
        })
    }

    override fun observeError() {
        viewModel.newsDetailErrorResponse.observe(this, Observer {
            if (it != null) {
                showApiResponseXAlert(this, it)
            }
        })
    }

}
