/*
 * Feeds a RecyclerView with a mixed list of highlight sections, in which each Item fills one
 * nullable field that decides which widget it shows. getItemViewType maps the filled field to a
 * HighlightType code, and onCreateViewHolder builds the matching full-width widget.
 * onBindViewHolder casts the holder's view back to that widget and passes it the data and the
 * click callbacks. The adapter keeps no state beyond the list and callbacks given at construction,
 * so it reads the list as is on every bind.
 */
package whiz.u.library.widget.today

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.CurriculumCourse
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.HighlightHeader
import whiz.u.library.data.entity.NewsDetail
import whiz.u.library.data.enumeration.HighlightType
import whiz.u.library.widget.grade_release.WidgetGradeReleaseView
import whiz.u.library.widget.today_event.WidgetEventView
import whiz.u.library.widget.today_news.WidgetNewsFlagView
import whiz.u.library.widget.today_news.WidgetNewsView

class HighlightAdapter(
    private val context: Context,
    private val items: List<Item>,
    val onSeeMoreClicked: (HighlightHeader) -> Unit,
    private val onNewsClicked: (NewsDetail) -> Unit,
    private val onEventClicked: (Event) -> Unit
) : RecyclerView.Adapter<HighlightAdapter.ViewHolder>() {
    /**
     * viewType must be one of the codes returned by getItemViewType; any code not matched here,
     * HEADER included, falls through to the header view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HighlightType.GRADE_RELEASE.type -> {
                WidgetGradeReleaseView(context).apply {
                    // MATCH_PARENT width and WRAP_CONTENT height let each widget span the list and
                    // size itself to its own content.
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }.run { ViewHolder(this) }
            }
            HighlightType.FLAG_ANNOUNCEMENT.type -> {
                WidgetNewsFlagView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }.run { ViewHolder(this) }
            }
            HighlightType.ANNOUNCEMENT.type -> {
                WidgetNewsView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }.run { ViewHolder(this) }
            }
            HighlightType.EVENT.type -> {
                WidgetEventView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }.run { ViewHolder(this) }
            }
            else -> {
                HighlightHeaderView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }.run { ViewHolder(this) }
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each non-null field casts itemView to its own widget class, so an Item must carry only
        // the field that getItemViewType chose, or the cast fails.
        items.getOrNull(position)?.also{
            // Header rows make the whole row clickable and report the header to onSeeMoreClicked.
            it.header?.also{ header ->
                (holder.itemView as HighlightHeaderView).apply {
                    init(header)
                    setOnClickListener { onSeeMoreClicked(header) }
                }
            }
            it.grades?.also{ grades ->
                (holder.itemView as WidgetGradeReleaseView).init(grades)
            }
            it.flagList?.also{ flags ->
                (holder.itemView as WidgetNewsFlagView).init(flags, onNewsClicked)
            }
            it.newsList?.also{ news ->
                (holder.itemView as WidgetNewsView).init(news, onNewsClicked)
            }
            it.eventList?.also{ events ->
                (holder.itemView as WidgetEventView).init(events, onEventClicked)
            }
        }
    }

    /**
     * Fields are checked in a fixed order, so if several are set the first one wins: eventList,
     * then grades, flagList and newsList. An Item with all four null, or a position out of range,
     * maps to HEADER.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        return when {
            item?.eventList != null -> HighlightType.EVENT.type
            item?.grades != null -> HighlightType.GRADE_RELEASE.type
            item?.flagList != null -> HighlightType.FLAG_ANNOUNCEMENT.type
            item?.newsList != null -> HighlightType.ANNOUNCEMENT.type
            else -> HighlightType.HEADER.type
        }
    }

    class ViewHolder(val view : View) : RecyclerView.ViewHolder(view)
    /**
     * A row is built by setting one field and leaving the rest at their null defaults.
     */
    data class Item(
        val eventList: List<Event>? = null,
        val grades: List<CurriculumCourse>? = null,
        val flagList: List<NewsDetail>? = null,
        val newsList: List<NewsDetail>? = null,
        val header: HighlightHeader? = null
    )
}
