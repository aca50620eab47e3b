/*
 * Shows news items in a horizontally scrolling list inside a LinearLayout, and each constructor
 * inflates the same layout. init wires the list to a TodayNewsSmallAdapter built from the given
 * news, which reports taps through onNewsClicked.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_widget_news.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.inflate

class WidgetNewsView : LinearLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_news)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_widget_news)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs,
            defStyle) {
        inflate(R.layout.view_widget_news)
    }

    /**
     * Each call sets a fresh layout manager and adapter, so calling it again rebuilds the list
     * from the new items.
     */
    fun init(news: List<NewsDetail>, onNewsClicked: (newsDetail: NewsDetail) -> Unit) {
        rvSmallNews.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = TodayNewsSmallAdapter(context, news, onNewsClicked)
        }
    }
}
