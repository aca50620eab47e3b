/*
 * Renders one news article block and rebuilds its children on every init. The first init chooses a
 * header, a small header, an image with caption or a paragraph by type; the second builds a list
 * of NewsDetailListWidget rows. Both paths size text through bodyTextSize, which maps the FontSize
 * string to a dimension in pixels. createTextView builds every text block, setting its size,
 * colour, weight, HTML content and link handling.
 */
package whiz.u.library.widget.news

import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import whiz.u.library.R
import whiz.u.library.data.enumeration.FontSize
import whiz.u.library.extension.showNewsDetailImage
import whiz.u.library.extension.toDP
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.general.applyUSparkTypeface

/**
 * One block of a news article: a header, a paragraph, an image with its caption, or a list. The
 * same widget serves every block type, so each init clears what an earlier bind of a recycled
 * view put in. Text is read as HTML, so the inline marks and links of the article keep working.
 *
 * The reader's font size (a FontSize value) scales all text: paragraphs and list items use the
 * news body size, a main header one and a half times it and any other header one and a quarter.
 */
class NewsDetailWidget : LinearLayout {

    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
    }

    /**
     * @param value the text of a header or paragraph, or the URL of an image
     * @param type a NewsDetailAdapter.NewsItemType value; LIST blocks use the other init
     * @param caption shown under an image, nothing when blank
     * @param onImageClicked receives the image view and its URL when an image is tapped
     */
    fun init(
        textSize: String,
        value: String,
        type: Int,
        caption: String = "",
        onImageClicked: (ImageView, String) -> Unit = { _, _ -> }
    ) {
        // Without this, a recycled widget would keep the views of the block it showed before.
        removeAllViews()
        // Any type other than the two header types and the image falls through to a plain
        // paragraph at the body size.
        when (type) {
            NewsDetailAdapter.NewsItemType.HEADER.value ->
                addView(createTextView(value, bodyTextSize(textSize) * 1.5f, isBold = true))

            NewsDetailAdapter.NewsItemType.HEADER_SMALL.value ->
                addView(createTextView(value, bodyTextSize(textSize) * 1.25f, isBold = true))

            NewsDetailAdapter.NewsItemType.IMAGE.value -> {
                addView(ImageView(context).apply {
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    showNewsDetailImage(value)
                    // The listener hands on this ImageView together with the URL it was loaded
                    // from.
                    setOnClickListener { onImageClicked(this, value) }
                })
                if (caption.isNotBlank()) {
                    // Example: a 16px body size gives a 14px caption, a 24px main header and a
                    // 20px small header.
                    addView(createTextView(caption, bodyTextSize(textSize) * 0.875f).apply {
                        setTextColor(ContextCompat.getColor(context, R.color.fontSecondary))
                        setPadding(0, 8.toDP(context), 0, 0)
                    })
                }
            }

            else -> addView(createTextView(value, bodyTextSize(textSize)))
        }
    }

    /**
     * A list block: one NewsDetailListWidget row per item, each marked with a bullet.
     */
    fun init(textSize: String, items: List<String>) {
        // Each item gets its own row, so an empty items list leaves the widget with no children.
        removeAllViews()
        items.forEach { item ->
            addView(NewsDetailListWidget(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                init(textSize, "&#8226; $item")
            })
        }
    }

    /**
     * The body size in pixels for a FontSize value; an unknown value gets the normal size.
     */
    private fun bodyTextSize(textSize: String): Float = resources.getDimension(
        when (textSize) {
            // FontSize is matched by comparing its size string with textSize.
            FontSize.LARGE.size -> R.dimen.news_16_sp_large_text_size
            FontSize.EXTRALARGE.size -> R.dimen.news_16_sp_extra_large_text_size
            else -> R.dimen.news_16_sp_normal_text_size
        }
    )

    private fun createTextView(text: String, sizeInPixel: Float, isBold: Boolean = false) =
        USparkTextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // bodyTextSize already returns pixels from getDimension, so the unit is PX; using SP
            // here would scale the size a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeInPixel)
            setTextColor(ContextCompat.getColor(context, R.color.fontPrimary))
            if (isBold) {
                // setTypeface only gives a bold style to the current face, so applyUSparkTypeface
                // then swaps it for the project bold face.
                setTypeface(typeface, Typeface.BOLD)
                applyUSparkTypeface()
            }
            this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            // Without a movement method, links parsed from the HTML would show but not respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }
}
