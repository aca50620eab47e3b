/*
 * Lays out a news-list screen: a title, a pull-to-refresh container, a last-updated label and a
 * block of news rows. Each constructor inflates the same layout. Callers then use init to set the
 * title and refresh callback, initList to fill the block, and setLoading and setLatestTextUpdated
 * as loading state changes. initList rebuilds the block on every call, with one
 * NewsLargeTextImageView per item that gets the click callback.
 */
package whiz.u.library.widget.news_list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_news_list_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.entity.NewsList
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewStateX
import whiz.u.library.extension.toDP
import whiz.u.library.widget.today_news.NewsLargeTextImageView

class NewsListActivityView: ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_news_list_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ): super(context, attrs) {
        inflate(R.layout.view_news_list_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_news_list_activity)
    }

    fun init(title: String, onRefresh: () -> Unit) {
        tvTitle.setText(title)
        // The spinner is not stopped here; the caller must call setLoading(false) once its load
        // finishes.
        srlNewsList.setOnRefreshListener {
            onRefresh.invoke()
        }
    }

    fun initList(newsList: NewsList, onNewsClicked: (NewsDetail) -> Unit) {
        // Clearing first means a second call replaces the rows instead of adding to them. An empty
        // items list leaves the block empty.
        llNewsBlock.removeAllViews()
        for ((index, news) in newsList.items.withIndex()) {
            val view = NewsLargeTextImageView(llNewsBlock.context)
            view.init(news, onNewsClicked)
            // The last item also gets bottom padding
            if (index == newsList.items.size - 1) {
                // With three items, indices 0 and 1 get 16 of top padding only, and index 2 gets
                // 16 at both top and bottom.
                view.setPadding(0, 16.toDP(view.context), 0, 16.toDP(view.context))
            } else {
                view.setPadding(0, 16.toDP(view.context), 0, 0)
            }
            llNewsBlock.addView(view)
        }
    }

    fun setLatestTextUpdated(data: DataWrapperX<Any>?) {
        tvLatestUpdated.showViewStateX(data)
    }

    fun setLoading(isLoading: Boolean) {
        srlNewsList.isRefreshing = isLoading
    }
}
