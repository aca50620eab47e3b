/*
 * Fills one news card from a NewsDetail with the cover image, title, publisher name and an
 * upper-cased abbreviated start date. A click on the card passes that same NewsDetail to the
 * callback. Each constructor loads the same layout, and the synthetic view references used in init
 * come from it.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_news_flag.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showNewsImageFlag
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTodayAbbreviatedDateFormat

class NewsFlagView : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_news_flag)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_news_flag)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_news_flag)
    }

    fun init(newsDetail: NewsDetail, onNewsClicked: (NewsDetail) -> Unit) {
        cvContent.setOnClickListener { onNewsClicked(newsDetail) }
        ivBackground.showNewsImageFlag(newsDetail.coverImage)
        tvTitle.text = newsDetail.title
        tvAuthor.apply {
            // Visibility is set on every init, so the author line shows even if the layout or an
            // earlier state hid it.
            visibility = View.VISIBLE
            text = newsDetail.publisher.name
        }
        // The !! throws if startedAt gives no local date, so init fails for such an item.
        tvDate.text = newsDetail.startedAt.toLocalDate()!!.toTodayAbbreviatedDateFormat()
            .toUpperCase()
    }
}
