/*
 * Provides a ConstraintLayout that shows one HTML-formatted title in tvTitle. Each of the three
 * constructors inflates view_news_detail_list, so tvTitle already exists when init is called. init
 * then sets the title's text size from a font-size name and fills in the parsed text.
 */
package whiz.u.library.widget.news

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import whiz.u.library.R
import whiz.u.library.data.enumeration.FontSize
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class NewsDetailListWidget : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_news_detail_list)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_news_detail_list)
    }

    constructor(context: Context,
                attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_news_detail_list)
    }

    /**
     * textSize is matched against the FontSize sizes. A string that matches none of the three
     * keeps the current text size, but the title text is still set.
     */
    fun init(textSize: String, title: String) {
        when (textSize) {
            FontSize.NORMAL.size -> {
                // getDimension returns a value already converted to pixels for the device, so the
                // unit must be PX; passing SP would scale it a second time.
                findViewById<USparkTextView>(R.id.tvTitle).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.news_16_sp_normal_text_size))
                invalidate()
            }
            FontSize.LARGE.size -> {
                findViewById<USparkTextView>(R.id.tvTitle).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.news_16_sp_large_text_size))
                invalidate()
            }
            FontSize.EXTRALARGE.size -> {
                findViewById<USparkTextView>(R.id.tvTitle).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.news_16_sp_extra_large_text_size))
                invalidate()
            }
        }
        findViewById<USparkTextView>(R.id.tvTitle).apply {
            // Flag 0 selects legacy HTML parsing. LinkMovementMethod makes links in the parsed
            // title respond to taps.
            text = HtmlCompat.fromHtml(title, 0)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
