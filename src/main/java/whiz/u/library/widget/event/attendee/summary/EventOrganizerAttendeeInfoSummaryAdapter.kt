/*
 * Renders a list of Item records in a RecyclerView as chart, header title or per-menu detail rows.
 * getItemViewType picks a row type from the first non-null field of each Item, checked in the
 * order chart, title, menu detail. onCreateViewHolder builds the matching view for that type.
 * onBindViewHolder asks for the type again and passes the Item's values into that view's init.
 * Items with none of these fields get an unbound plain TextView.
 */
package whiz.u.library.widget.event.attendee.summary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.data.entity.Menu
import whiz.u.library.extension.toDP
import whiz.u.library.widget.event.menu.EventMenuHeaderView

class EventOrganizerAttendeeInfoSummaryAdapter(private val context: Context, private val items: List<Item>) :
    RecyclerView.Adapter<EventOrganizerAttendeeInfoSummaryAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            ItemType.SUMMARY_CHART.value -> {
                EventAttendeeInfoSummaryChartView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            ItemType.TITLE.value -> {
                EventMenuHeaderView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Each title header gets a 16 dp top margin, converted to pixels by toDP.
                        setMargins(0, 16f.toDP(context).toInt(), 0, 0)
                    }
                }
            }

            ItemType.SUMMARY_ITEM.value -> {
                EventAttendeeInfoSummaryMenuDetailItemView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            else -> {
                // The MENU type falls through to this bare TextView. onBindViewHolder has no
                // branch for MENU, so the TextView stays empty.
                TextView(context)
            }
        }

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions outside the list return without binding anything.
        val item = items.getOrNull(position) ?: return
        val viewType = getItemViewType(position)

        when (viewType) {
            // Absent chart values default to 0. The as? cast skips binding when the holder's view
            // is not a chart view.
            ItemType.SUMMARY_CHART.value -> {
                (holder.itemView as? EventAttendeeInfoSummaryChartView)?.init(
                    item.eventOrganizerAttendeeInfoSummaryChart?.participantAmount ?: 0,
                    item.eventOrganizerAttendeeInfoSummaryChart?.enrollmentAmount ?: 0,
                    item.eventOrganizerAttendeeInfoSummaryChart?.totalSeatAmount ?: 0,
                )
            }

            // getItemViewType returns TITLE only when title is non-null, so toString here yields
            // the title text.
            ItemType.TITLE.value -> {
                (holder.itemView as? EventMenuHeaderView)?.init(item.title.toString())
            }

            // A missing detail title binds as an empty string, and missing counts bind as 0.
            ItemType.SUMMARY_ITEM.value -> {
                (holder.itemView as? EventAttendeeInfoSummaryMenuDetailItemView)?.init(
                    item.eventOrganizerAttendeeInfoSummaryMenuDetail?.title ?: "",
                    item.eventOrganizerAttendeeInfoSummaryMenuDetail?.participantAmount ?: 0,
                    item.eventOrganizerAttendeeInfoSummaryMenuDetail?.enrollmentAmount ?: 0,
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)
        // The order of checks decides the type. For example, an Item with both title and a menu
        // detail becomes TITLE, and its detail is never shown.
        return when {
            item?.eventOrganizerAttendeeInfoSummaryChart != null -> ItemType.SUMMARY_CHART.value
            item?.title != null -> ItemType.TITLE.value
            item?.eventOrganizerAttendeeInfoSummaryMenuDetail != null -> ItemType.SUMMARY_ITEM.value
            else -> ItemType.MENU.value
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The value field is the int RecyclerView receives as the view type, so the values must stay
     * distinct.
     */
    enum class ItemType(val value: Int) {
        SUMMARY_CHART(1), TITLE(2), SUMMARY_ITEM(3), MENU(4)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The menu field is never read by this adapter. An Item that sets only menu, or no fields at
     * all, maps to MENU.
     */
    data class Item(
        val eventOrganizerAttendeeInfoSummaryChart: EventOrganizerAttendeeInfoSummaryChart? = null,
        val title: String? = null,
        val eventOrganizerAttendeeInfoSummaryMenuDetail: EventOrganizerAttendeeInfoSummaryMenuDetail? = null,
        val menu: Menu? = null
    )

    data class EventOrganizerAttendeeInfoSummaryMenuDetail(
        val title: String = "",
        val participantAmount: Int = 0,
        val enrollmentAmount: Int = 0,
    )

    data class EventOrganizerAttendeeInfoSummaryChart(
        val participantAmount: Int = 0,
        val enrollmentAmount: Int = 0,
        val totalSeatAmount: Int = 0
    )
}
