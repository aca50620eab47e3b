/*
 * Shows a titled list of news for a level taken from the launching intent. The first page is
 * requested in onCreate, and the widget's callback repeats the same request. Rendering text and
 * the loading flag from the view model go to the NewsListActivityView. List data goes to
 * NewsListObserver, which builds the rows and handles clicks, and errors raise an alert.
 */
package au.edu.quametra.presentation.news_list

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.NewsListViewModel
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.news_list.NewsListActivityView

class NewsListActivity: BaseActivity() {

    companion object {
        const val LEVEL = "level"
        const val TITLE = "title"
    }

    private val viewModel: NewsListViewModel by viewModel()

    /**
     * A missing extra becomes an empty string, which is then passed on to every list request.
     */
    private val level by lazy { intent.getStringExtra(LEVEL).orEmpty() }

    private val screenTitle by lazy { intent.getStringExtra(TITLE).orEmpty() }

    /**
     * Only read in the code shown here, so each request asks for page 1.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_list)
        initView()
        viewModel.getNewsList(level, page)
    }

    override fun initView() {
        // The callback passed here makes the same getNewsList call as onCreate, using the current
        // level and page.
        findViewById<NewsListActivityView>(au.edu.R.id.vNewsList).init(
            screenTitle,
            { viewModel.getNewsList(level, page) }
        )
    }

    override fun observeView() {
        // viewRendering drives the "latest updated" text, which is separate from the loading
        // indicator below.
        viewModel.state.viewRendering.observe(this, Observer {
            findViewById<NewsListActivityView>(au.edu.R.id.vNewsList).setLatestTextUpdated(it)
        })
        viewModel.state.newsLoading.observe(this, Observer {
            findViewById<NewsListActivityView>(au.edu.R.id.vNewsList).setLoading(it)
        })
    }

    override fun observeData() {
        // Data handling lives in NewsListObserver, which gets this activity so it can find the
        // widget and start other screens.
        viewModel.newsResponse.observe(this,
            NewsListObserver(
                this
            )
        )
    }

    override fun observeError() {
        viewModel.newsErrorResponse.observe(this, Observer {
            if (it != null) {
                showApiResponseXAlert(this, it)
            }
        })
    }
}
