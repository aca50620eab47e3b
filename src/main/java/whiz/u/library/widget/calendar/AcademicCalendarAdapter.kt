/*
 * Turns a flat list of Items into RecyclerView rows that mix calendar block views with event
 * detail views. getItemViewType picks the row kind from whether an Item carries a calendar.
 * onCreateViewHolder builds the matching view and onBindViewHolder fills it. For event rows,
 * onBindViewHolder also asks getItemViewType about the neighbouring positions, so each run of
 * events between calendars gets first, middle, last or single backgrounds and dividers.
 */
package whiz.u.library.widget.calendar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.data.entity.AcademicCalendarEvent
import whiz.u.library.data.enumeration.ItemPosition
import whiz.u.library.extension.toDP
import whiz.u.library.utility.getItemPositionType

class AcademicCalendarAdapter(
    val context: Context,
    private val items: List<Item>
) : RecyclerView.Adapter<AcademicCalendarAdapter.ViewHolder>() {

    /**
     * These numbers are what getItemViewType returns and what onCreateViewHolder switches on.
     */
    enum class AcademicCalendarAdapterViewType(val type: Int) {
        CALENDAR(0),
        EVENT(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            AcademicCalendarAdapterViewType.CALENDAR.type -> {
                ViewHolder(
                    AcademicCalendarBlockView(context).apply {
                        layoutParams =
                            RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    })
            }
            AcademicCalendarAdapterViewType.EVENT.type -> {
                ViewHolder(
                    AcademicCalendarDetailView(context).apply {
                        layoutParams =
                            RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    })
            }
            else -> {
                // Any other view type falls back to a detail view, the same as EVENT.
                ViewHolder(
                    AcademicCalendarDetailView(context).apply {
                        layoutParams =
                            RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    })
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        // Neighbour positions can be -1 or items.size, and getItemViewType reports both as
        // calendar, so the ends of the list close a group of events just as a calendar row does.
        val nextIsCalendar =
            getItemViewType(position + 1) == AcademicCalendarAdapterViewType.CALENDAR.type
        val previousIsCalendar =
            getItemViewType(position - 1) == AcademicCalendarAdapterViewType.CALENDAR.type
        // An Item holding both a calendar and an event is typed as a calendar row, so only the
        // block view is filled, and the as? cast below yields null for it.
        item?.calendar?.let { calendar ->
            (holder.itemView as? AcademicCalendarBlockView)?.init(calendar)
        }
        item?.event?.let {
            (holder.itemView as? AcademicCalendarDetailView)?.run {
                init(it)
                // Both branches set all four paddings because views are recycled; without the
                // else, a row reused from the last position would keep its extra bottom padding of
                // 16.toDP.
                if (position == items.size - 1) {
                    setPadding(16.toDP(this.context), 0, 16.toDP(this.context), 16.toDP(this.context))
                } else {
                    setPadding(16.toDP(this.context), 0, 16.toDP(this.context), 0)
                }
                // Example: for [calendar, event, event], the event at 1 passes next=false,
                // previous=true, and the event at 2 passes next=true (past the end),
                // previous=false.
                val type = getItemPositionType(nextIsCalendar, previousIsCalendar)
                when {
                    // Only the first and middle kinds show a divider, so none appears under the
                    // last or only event of a group.
                    type == ItemPosition.SINGLE.position -> {
                        setDetailBackground(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_single
                            )
                        )
                        showDivider(false)
                    }
                    type == ItemPosition.FIRST.position -> {
                        setDetailBackground(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_first
                            )
                        )
                        showDivider(true)

                    }
                    type == ItemPosition.LAST.position -> {
                        setDetailBackground(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_last
                            )
                        )
                        showDivider(false)
                    }
                    else -> {
                        setDetailBackground(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.bg_list_item_middle
                            )
                        )
                        showDivider(true)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.count()

    // Positions outside the list are treated as calendar rows
    override fun getItemViewType(position: Int): Int {
        // getOrNull keeps out-of-range lookups from throwing, which the neighbour checks in
        // onBindViewHolder depend on.
        val item = items.getOrNull(position)
        return when {
            item != null && item.calendar == null -> AcademicCalendarAdapterViewType.EVENT.type
            else -> AcademicCalendarAdapterViewType.CALENDAR.type
        }
    }

    /**
     * An Item is meant to fill one of the two fields; with neither set it is typed as an event row
     * and binds nothing.
     */
    data class Item(val calendar: AcademicCalendar? = null, val event: AcademicCalendarEvent? = null)

    /**
     * view is the same object RecyclerView keeps as itemView, which onBindViewHolder casts to the
     * concrete row view.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
