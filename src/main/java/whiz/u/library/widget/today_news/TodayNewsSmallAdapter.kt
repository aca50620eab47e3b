/*
 * Turns a fixed list of NewsDetail into code-built NewsSmallView cards. onCreateViewHolder makes
 * an empty card, and onBindViewHolder fills it through NewsSmallView.init and sets its padding by
 * position. The list and click callback are set at construction and never changed here. So the
 * item count and the edge positions stay the same for the adapter's life. Tapping a card's
 * CardView passes that card's NewsDetail to onNewsClicked.
 */
package whiz.u.library.widget.today_news

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.extension.showNewsImageFlag
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTodayAbbreviatedDateFormat
import whiz.u.library.widget.general.USparkTextView

/**
 * Horizontal strip of small news cards for the unflagged news of a level: the cover image when
 * there is one, the title, the upper-cased publisher and the start date. The first and last cards
 * get the 16dp border inset of the widget on their outer side.
 */
class TodayNewsSmallAdapter(
    private val context: Context,
    private val newsDetail: List<NewsDetail>,
    private val onNewsClicked: (newsDetail: NewsDetail) -> Unit
) : RecyclerView.Adapter<TodayNewsSmallAdapter.ViewHolder>() {

    /**
     * Converted once per adapter and reused by every bind.
     */
    private val defaultBorderPadding = 16.toDP(context)
    private val defaultItemPadding = 8.toDP(context)

    /**
     * The holder only keeps the view; all binding goes through NewsSmallView.init.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NewsSmallView(context).apply {
            // The layout wraps both ways; the width comes from the fixed 200dp content inside the
            // card.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the end binds nothing and leaves the recycled view as it was.
        val news = newsDetail.getOrNull(position) ?: return
        (holder.itemView as? NewsSmallView)?.init(news, onNewsClicked)

        // Padding is set for every position, so a recycled edge card loses its border inset.
        val left = if (position == 0) defaultBorderPadding else defaultItemPadding
        // Example: with 3 items, the cards get left/right padding of 16/8, 8/8 and 8/16. A single
        // item gets 16 on both sides.
        val right = if (position == newsDetail.lastIndex) defaultBorderPadding else defaultItemPadding
        // Every card gets 8 on top and 16 at the bottom, whatever its position.
        holder.itemView.setPadding(left, defaultItemPadding, right, defaultBorderPadding)
    }

    /**
     * The count is the list size, so onBindViewHolder only sees positions inside the list.
     */
    override fun getItemCount(): Int = newsDetail.size

    /**
     * One small card, built in code.
     */
    private class NewsSmallView(context: Context) : LinearLayout(context) {

        /**
         * Built once per card and reused for every news item bound to it.
         */
        private val cvContent = CardView(context)
        private val ivCover = ImageView(context)
        private val tvTitle = USparkTextView(context)
        private val tvAuthor = USparkTextView(context)
        private val tvDate = USparkTextView(context)

        init {
            // The cover and all text views share this width, so they line up inside the card.
            val cardWidth = 200.toDP(context)
            val textPadding = 12.toDP(context)

            cvContent.apply {
                radius = 8f.toDP(context)
                // Zero elevation gives a flat card with no shadow.
                cardElevation = 0f
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.viewBaseSecondary))
            }
            ivCover.apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The cover is a fixed 112dp tall; CENTER_CROP fills it and crops the overflow.
                layoutParams = LayoutParams(cardWidth, 112.toDP(context))
            }
            tvTitle.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(ContextCompat.getColor(context, R.color.fontPrimary))
                maxLines = 2
                // Long titles stop after two lines with an ellipsis.
                ellipsize = TextUtils.TruncateAt.END
                setPadding(textPadding, textPadding, textPadding, 0)
            }
            tvAuthor.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                setTextColor(ContextCompat.getColor(context, R.color.fontSecondary))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                setPadding(textPadding, 4.toDP(context), textPadding, 0)
            }
            tvDate.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                setTextColor(ContextCompat.getColor(context, R.color.fontThird))
                setPadding(textPadding, 2.toDP(context), textPadding, textPadding)
            }

            // The cover and the three text lines are stacked in this order inside the card.
            val llContent = LinearLayout(context).apply {
                orientation = VERTICAL
                layoutParams = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT)
                addView(ivCover)
                addView(tvTitle, LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT))
                addView(tvAuthor, LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT))
                addView(tvDate, LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT))
            }
            cvContent.addView(llContent)
            addView(cvContent)
        }

        fun init(newsDetail: NewsDetail, onNewsClicked: (NewsDetail) -> Unit) {
            // News without a cover image gets a text-only card.
            if (newsDetail.coverImage.isBlank()) {
                // Visibility is set in both branches, so a recycled card never keeps an earlier
                // state.
                ivCover.visibility = View.GONE
            } else {
                ivCover.visibility = View.VISIBLE
                ivCover.showNewsImageFlag(newsDetail.coverImage)
            }
            tvTitle.text = newsDetail.title
            tvAuthor.text = newsDetail.publisher.name.toUpperCase()
            // A start date that cannot be read leaves the date line empty.
            tvDate.text = newsDetail.startedAt.toLocalDate()?.toTodayAbbreviatedDateFormat()?.toUpperCase() ?: ""
            // The listener is replaced on each bind, so it always reports the news bound last.
            cvContent.setOnClickListener { onNewsClicked(newsDetail) }
        }
    }
}
