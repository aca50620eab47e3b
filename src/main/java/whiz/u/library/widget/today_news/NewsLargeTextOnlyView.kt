/*
 * Fills a text-only news card from a NewsDetail with the title, upper-cased publisher name and
 * upper-cased abbreviated start date. When the card is clicked, it passes that NewsDetail to the
 * callback. Unlike the other card views, it loads no cover image.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_news_large_text_only.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTodayAbbreviatedDateFormat

class NewsLargeTextOnlyView : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_news_large_text_only)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_news_large_text_only)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_news_large_text_only)
    }

    fun init(newsDetail: NewsDetail, onNewsClicked: (NewsDetail) -> Unit) {
        tvNewsLargeTextOnlyText.text = newsDetail.title
        tvNewsLargeTextOnlyAuthor.text = newsDetail.publisher.name.toUpperCase()
        // The !! throws when startedAt gives no local date, and that happens before the click
        // listener below is set.
        tvNewsLargeTextOnlyDate.text =
            newsDetail.startedAt.toLocalDate()!!.toTodayAbbreviatedDateFormat()
                .toUpperCase()
        cvContent.setOnClickListener { onNewsClicked(newsDetail) }
    }
}
