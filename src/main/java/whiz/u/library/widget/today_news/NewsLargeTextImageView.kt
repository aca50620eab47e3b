/*
 * Fills a larger news card from a NewsDetail with the cover image, title, upper-cased publisher
 * name and upper-cased abbreviated start date. Clicking the content area sends that NewsDetail to
 * the callback. setAuthor overrides the author text only if it is called after init, because init
 * writes the publisher name into the same view.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_news_large_text_image.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showNewsImageFlag
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTodayAbbreviatedDateFormat

class NewsLargeTextImageView : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_news_large_text_image)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_news_large_text_image)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_news_large_text_image)
    }

    fun init(newsDetail: NewsDetail, onNewsClicked: (NewsDetail) -> Unit) {
        ivNewsLargeTextImageView.showNewsImageFlag(newsDetail.coverImage)

        tvNewsLargeTextImageTitle.text = newsDetail.title
        tvNewsLargeTextImageAuthor.text = newsDetail.publisher.name.toUpperCase()
        // toLocalDate yields a nullable value, and the !! makes init throw when startedAt cannot
        // be converted.
        tvNewsLargeTextImageDate.text =
            newsDetail.startedAt.toLocalDate()!!.toTodayAbbreviatedDateFormat()
                .toUpperCase()
        // The listener captures this NewsDetail, and a later init replaces it, so a reused view
        // reports its latest item.
        rlContent.setOnClickListener { onNewsClicked(newsDetail) }
    }

    fun setAuthor(author: String) {
        tvNewsLargeTextImageAuthor.text = author
    }
}
