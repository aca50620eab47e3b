/*
 * Hosts a swipe-to-refresh list of highlight sections, where each section is a header row followed
 * by one content row. init sets up the refresh gesture and builds the RecyclerView adapter over
 * this view's items list. The add methods only notify an adapter that init has attached, so init
 * must run before them. Each add method places its header-and-content pair in type order through
 * getInsertPosition and notifies the adapter of both inserts. A refresh empties the list before
 * calling back, so the caller can add sections again from scratch.
 */
package whiz.u.library.widget.today

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.CurriculumCourse
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.HighlightHeader
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.enumeration.HighlightType
import whiz.u.library.extension.inflate

class TodayHighlightView: ConstraintLayout {

    /**
     * This list is passed to the adapter in init, and the clear and add methods change it in
     * place, so every change here is followed by a notify call.
     */
    private var items: MutableList<HighlightAdapter.Item> = mutableListOf()

    constructor(context: Context) : super(context) {
        // Every constructor inflates the same layout, so the srlContainer and rvSchedule lookups
        // below work whichever constructor ran.
        inflate(R.layout.view_today_highlight)
        items = mutableListOf()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_today_highlight)
        items = mutableListOf()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_today_highlight)
        items = mutableListOf()
    }

    fun init(
        onRefresh: () -> Unit,
        onSeeMoreClicked: (HighlightHeader) -> Unit,
        onNewsClicked: (NewsDetail) -> Unit,
        onEventClicked: (Event) -> Unit
    ) {
        // Emptying the list first means a repeated init does not carry old rows into the new
        // adapter.
        items.clear()

        findViewById<SwipeRefreshLayout>(R.id.srlContainer).setOnRefreshListener {
            // The list is cleared before onRefresh, so sections the caller adds in response start
            // from an empty list and do not pile onto the old ones.
            clearHighlight()
            onRefresh()
        }

        findViewById<RecyclerView>(R.id.rvSchedule).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = HighlightAdapter(context, items, onSeeMoreClicked, onNewsClicked, onEventClicked)
        }
    }

    fun clearHighlight() {
        this.items.clear()
        // All rows go at once, so a full data-set change is sent; without an adapter, the call
        // only empties the list.
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyDataSetChanged()
    }

    fun addGradeRelease(grades: List<CurriculumCourse>) {
        // On an empty list the pair goes in at 0; otherwise it goes before the first header of a
        // later type.
        val insertedPosition = getInsertPosition(HighlightType.GRADE_RELEASE.type)
        this.items.add(
            insertedPosition,
            HighlightAdapter.Item(
                null, null, null, null,
                HighlightHeader(
                    HighlightType.GRADE_RELEASE.type,
                    null,
                    resources.getString(R.string.today_highlight_grade_release)
                )
            )
        )
        // The header is announced before the content row is added, so the item count matches the
        // adapter at each notification.
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition)

        // The content row sits directly after its header, and only the grades slot of Item is set.
        this.items.add(
            insertedPosition + 1,
            HighlightAdapter.Item(null, grades, null, null, null)
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition + 1)
    }

    fun addFlagNewsItem(news: List<NewsDetail>) {
        val insertedPosition = getInsertPosition(HighlightType.FLAG_ANNOUNCEMENT.type)
        this.items.add(
            insertedPosition,
            HighlightAdapter.Item(
                null, null, null, null,
                HighlightHeader(
                    HighlightType.FLAG_ANNOUNCEMENT.type,
                    null,
                    resources.getString(R.string.today_highlight_announcement)
                )
            )
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition)

        // Flag news fills the third slot of Item, which keeps it apart from ordinary news in the
        // fourth slot.
        this.items.add(
            insertedPosition + 1,
            HighlightAdapter.Item(null, null, news, null, null)
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition + 1)
    }

    fun addNewsItem(news: List<NewsDetail>, levelName: String, level: String) {
        val insertedPosition = getInsertPosition(HighlightType.ANNOUNCEMENT.type)
        // This header takes its title and level from the caller, not from a string resource.
        this.items.add(
            insertedPosition,
            HighlightAdapter.Item(
                null, null, null, null,
                HighlightHeader(HighlightType.ANNOUNCEMENT.type, level, levelName)
            )
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition)

        this.items.add(
            insertedPosition + 1,
            HighlightAdapter.Item(null, null, null, news, null)
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition + 1)
    }

    fun addEventsItem(events: List<Event>) {
        val insertedPosition = getInsertPosition(HighlightType.EVENT.type)
        this.items.add(
            insertedPosition,
            HighlightAdapter.Item(
                null, null, null, null,
                HighlightHeader(
                    HighlightType.EVENT.type, null, resources.getString(R.string.event_list_events)
                )
            )
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition)

        // Events fill the first slot of Item.
        this.items.add(
            insertedPosition + 1,
            HighlightAdapter.Item(events, null, null, null, null)
        )
        findViewById<RecyclerView>(R.id.rvSchedule).adapter?.notifyItemInserted(insertedPosition + 1)
    }

    // Index of the first section header that sorts after the given type, or the end of the list.
    private fun getInsertPosition(type: Int): Int {
        for (index in items.indices) {
            // Content rows have no header and are skipped. Because the test is >= type + 1, a
            // section of the same type goes after existing ones. For example, with headers of
            // types 1 and 3 at indices 0 and 2, inserting type 3 passes index 2 and returns the
            // list size. HEADER-type rows never stop the scan.
            if(items.getOrNull(index)?.header?.let { header ->
                    header.type >= type + 1 && header.type != HighlightType.HEADER.type
                } == true) return index
        }
        return items.size
    }

    fun setSwipeRefreshLoading(isLoading: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.srlContainer).apply {
            // This only shows or hides the spinner; setting it does not call the refresh listener
            // attached in init.
            this.isRefreshing = isLoading
        }
    }

}
