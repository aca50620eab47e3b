/*
 * Shows one news article: the layout is inflated during construction, `init` wires the list,
 * pull-to-refresh, back button and the two font-size buttons to caller callbacks, and
 * `setNewsDetail` fills the header and parses the article body. The parsed body goes into
 * `newsContents`, the list handed to the adapter in `init`; it is cleared and refilled in place
 * rather than replaced. Text size moves one step at a time among NORMAL, LARGE and EXTRALARGE.
 * `init` should run before `setNewsDetail`, since the adapter stays null until then and the list
 * change is not redrawn.
 */
package whiz.u.library.widget.news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.GsonBuilder
import whiz.u.library.R
import whiz.u.library.data.entity.NewsContent
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.enumeration.FontSize
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTodayAbbreviatedDateFormat
import whiz.u.library.widget.general.USparkTextView

class NewsDetailActivityView : ConstraintLayout {

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    /**
     * Null until `init`, so every `newsAdapter?.` call made earlier does nothing.
     */
    private var newsAdapter: NewsDetailAdapter? = null

    /**
     * Starts at NORMAL and is changed only by the two font buttons.
     */
    private var textSize = FontSize.NORMAL.size

    private val newsContents = mutableListOf<NewsContent>()

    /**
     * No-op default, replaced in `init`; the cover image click reads this field when tapped.
     */
    private var onImageClicked: (ImageView, String)->Unit = { _, _ -> }

    fun init(onRefresh: ()->Unit, onImageClicked: (ImageView, String)->Unit, onBackClicked: ()->Unit) {
        findViewById<ImageView>(R.id.ivBack).show(R.drawable.ic_arrow_left)

        this.onImageClicked = onImageClicked
        // The adapter gets the current size and the same list object that `setNewsDetail` later
        // clears and refills.
        newsAdapter = NewsDetailAdapter(context, textSize, newsContents, this.onImageClicked)
        findViewById<RecyclerView>(R.id.rvNews).apply {
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = newsAdapter
        }

        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener {
            onRefresh.invoke()
        }

        findViewById<CardView>(R.id.cvBack).setOnClickListener { onBackClicked.invoke() }

        // Steps down one level: EXTRALARGE becomes LARGE, LARGE becomes NORMAL; at NORMAL a tap
        // changes nothing.
        findViewById<USparkTextView>(R.id.tvDownFontScale).setOnClickListener {
            if(textSize == FontSize.LARGE.size)
            {
                textSize = FontSize.NORMAL.size
                newsAdapter?.updateData(textSize)
                updateButtonColor()
            }
            else if(textSize == FontSize.EXTRALARGE.size)
            {
                textSize = FontSize.LARGE.size
                newsAdapter?.updateData(textSize)
                updateButtonColor()
            }
        }

        // Steps up one level: NORMAL becomes LARGE, LARGE becomes EXTRALARGE; at EXTRALARGE a tap
        // changes nothing.
        findViewById<USparkTextView>(R.id.tvUpFontScale).setOnClickListener {
            if(textSize == FontSize.NORMAL.size)
            {
                textSize = FontSize.LARGE.size
                newsAdapter?.updateData(textSize)
                updateButtonColor()
            }
            else if(textSize == FontSize.LARGE.size)
            {
                textSize = FontSize.EXTRALARGE.size
                newsAdapter?.updateData(textSize)
                updateButtonColor()
            }
        }

    }

    fun setNewsDetail(newsDetail: NewsDetail) {
        findViewById<USparkTextView>(R.id.tvAuthor).text = newsDetail.publisher.name
        findViewById<USparkTextView>(R.id.tvTitle).text = newsDetail.title
        // `!!` throws a NullPointerException when `startedAt` does not convert to a date.
        findViewById<USparkTextView>(R.id.tvTime).text = newsDetail.startedAt.toLocalDate()!!.toTodayAbbreviatedDateFormat().toUpperCase()
        // With a blank cover the image view gets no image and no click handler, and the back card
        // is hidden instead.
        if(newsDetail.coverImage.isNotBlank())
        {
            findViewById<ImageView>(R.id.ivNews).apply {
                this.show(newsDetail.coverImage)
                this.setOnClickListener {
                    onImageClicked.invoke(this, newsDetail.coverImage)
                }
            }
        }
        else
        {
            findViewById<CardView>(R.id.cvBack).visibility = View.INVISIBLE
        }

        // Malformed or empty content falls back to an empty list
        val newsContentsData = try{
            // The date format only affects Date fields inside each `NewsContent`; `content` must
            // be a JSON array.
            GsonBuilder()
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create().fromJson(newsDetail.content, Array<NewsContent>::class.java).toMutableList()
        }catch(ex: Exception){
            mutableListOf()
        }

        // Clearing and refilling keeps the list object the adapter holds; `updateData()` is called
        // with no size, unlike the font buttons.
        this.newsContents.let{
            it.clear()
            it.addAll(newsContentsData)
            newsAdapter?.updateData()
        }
    }

    /**
     * The refresh listener only calls `onRefresh`, so the caller must pass false here to stop the
     * spinner.
     */
    fun setSwipeRefreshLoading(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).isRefreshing = isLoading
    }

    /**
     * Only the button at an end of the range gets `fontThird`; LARGE colors both alike. Not called
     * before the first tap, so the starting colors come from the layout.
     */
    private fun updateButtonColor() {
        if(textSize == FontSize.NORMAL.size)
        {
            findViewById<USparkTextView>(R.id.tvDownFontScale).setTextColor(ContextCompat.getColor(context, R.color.fontThird))
            findViewById<USparkTextView>(R.id.tvUpFontScale).setTextColor(ContextCompat.getColor(context, R.color.fontNewsTextScale))
        }
        else if(textSize == FontSize.LARGE.size)
        {
            findViewById<USparkTextView>(R.id.tvDownFontScale).setTextColor(ContextCompat.getColor(context, R.color.fontNewsTextScale))
            findViewById<USparkTextView>(R.id.tvUpFontScale).setTextColor(ContextCompat.getColor(context, R.color.fontNewsTextScale))
        }
        else if(textSize == FontSize.EXTRALARGE.size)
        {
            findViewById<USparkTextView>(R.id.tvDownFontScale).setTextColor(ContextCompat.getColor(context, R.color.fontNewsTextScale))
            findViewById<USparkTextView>(R.id.tvUpFontScale).setTextColor(ContextCompat.getColor(context, R.color.fontThird))
        }
    }

    /**
     * Runs in every constructor, so the child views exist before `init` or `setNewsDetail` look
     * them up.
     */
    init {
        inflate(R.layout.view_news_detail_activity)
    }
}
