/*
 * Fills an event detail screen from an Event: title, date and time rows, venue, cover image,
 * optional description, organizer, terms and contact sections. After that, either
 * renderTicketTypes builds a list of selectable ticket options with a get-ticket button, or
 * renderTicket shows one owned ticket in rvTicket. These two methods switch the same views in
 * opposite directions, so the last one called decides what is shown. setSelection is shared by the
 * option click handlers and the first-option preselect, and it keeps the option at one index
 * checked and all others unchecked.
 */
package whiz.u.library.widget.event.detail

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEachIndexed
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Calendar
import kotlinx.android.synthetic.main.view_event_detail.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.data.entity.TicketType
import whiz.u.library.data.enumeration.EventViewAsType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toAbbreviatedRangeCrossDateFormat
import whiz.u.library.extension.toAbbreviatedRangeDate
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toRangeTime
import whiz.u.library.extension.toTodayAbbreviatedDateFormat
import whiz.u.library.widget.event.ticket.EventTicketAdapter

class EventDetailView : ConstraintLayout {

    /**
     * Each constructor inflates the same layout, view_event_detail, before any of the synthetic
     * view references below are used.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_detail)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_detail)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(R.layout.view_event_detail)
    }

    /**
     * Reads start and end through Calendar fields, so the date row, the time row and the later
     * toLocalDate calls all come from the same converted values.
     */
    fun init(event: Event) {
        tvTitle.text = event.name
        val startCalendar = Calendar.getInstance().apply {
            time = event.startedAt.toLocalDate()
        }
        val endCalendar = Calendar.getInstance().apply {
            time = event.endedAt.toLocalDate()
        }
        // Only day of month here; month and year are compared separately inside the condition
        // below.
        val startDate = startCalendar.get(Calendar.DAY_OF_MONTH)
        val endDate = endCalendar.get(Calendar.DAY_OF_MONTH)
        // Day, month and year are compared here. Matching days use the single-date format.
        // Otherwise the month and year decide between the same-month range and the cross-month
        // range format.
        tvDate.text = if (startDate == endDate &&
            startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) &&
            startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
        ) {
            event.startedAt.toLocalDate()!!.toTodayAbbreviatedDateFormat()
        } else {
            // Example: 3 to 5 March of the same year takes toAbbreviatedRangeDate, while 30 March
            // to 2 April takes toAbbreviatedRangeCrossDateFormat.
            if (startCalendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH) &&
                startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)) {
                event.startedAt.toLocalDate()!!
                    .toAbbreviatedRangeDate(event.endedAt.toLocalDate())
            } else {
                event.startedAt.toLocalDate()!!
                    .toAbbreviatedRangeCrossDateFormat(event.endedAt.toLocalDate())
            }
        }
        val startHour = startCalendar.get(Calendar.HOUR_OF_DAY)
        val startMinute = startCalendar.get(Calendar.MINUTE)
        val endHour = endCalendar.get(Calendar.HOUR_OF_DAY)
        val endMinute = endCalendar.get(Calendar.MINUTE)
        // The time row is hidden only when both ends fall exactly on 00:00, with seconds ignored.
        // Start 00:00 and end 18:30 still shows the row.
        if (startHour == 0 && startMinute == 0 && endHour == 0 && endMinute == 0) {
            tvTime.visibility = View.GONE
            ivTime.visibility = View.GONE
        } else {
            ivTime.visibility = View.VISIBLE
            tvTime.visibility = View.VISIBLE
            tvTime.text =
                event.startedAt.toLocalDate()!!.toRangeTime(event.endedAt.toLocalDate())
        }
        tvPlace.text = event.venue

        ivCover.show(event.coverImageUrl)

        // isBlank treats empty and whitespace-only text alike, and hides the whole group. The
        // organizer and terms sections below follow the same rule.
        if (event.description.isBlank()) {
            gDescription.visibility = View.GONE
        } else {
            gDescription.visibility = View.VISIBLE
            tvDescription.text = event.description
            tvDescription.setLinkTextColor(AppColor.Primary().v500)
        }
        if (event.organizedBy.isBlank()) {
            gOrganizer.visibility = View.GONE
        } else {
            gOrganizer.visibility = View.VISIBLE
            tvOrganizer.text = event.organizedBy
            tvOrganizer.setLinkTextColor(AppColor.Primary().v500)
        }
        if (event.termAndCondition.isBlank()) {
            gTerm.visibility = View.GONE
        } else {
            gTerm.visibility = View.VISIBLE
            tvTerm.text = event.termAndCondition
            tvTerm.setLinkTextColor(AppColor.Primary().v500)
        }
        if (event.contacts.isEmpty()) {
            gContact.visibility = View.GONE
        } else {
            gContact.visibility = View.VISIBLE
            // Clearing first means that calling init again replaces the contact rows instead of
            // appending duplicates.
            llContact.removeAllViews()
            event.contacts.forEach {
                llContact.addView(EventContactInformationView(context).apply {
                    init(it)
                })
            }
        }
    }

    fun renderTicketTypes(
        eventTicketTypes: List<TicketType>,
        viewAsType:String,
        onTicketOptionSelected : (TicketType) -> Unit,
        onGetTicketClick: () -> Unit
    ){
        // Makes sure only the first ticket type in the list is preselected.
        var isTicketSelected = false
        rvTicket.visibility = View.GONE
        gTicketType.visibility = visibility
        // Rebuilt on every call, so the child index of each option matches its position in
        // eventTicketTypes, which setSelection relies on.
        llTicketType.removeAllViews()
        eventTicketTypes.forEachIndexed { index, eventTicketType ->
            llTicketType.addView(TicketOptionItemView(llTicketType.context).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setEventDetailButtonTint()
                }
                // The click handler captures this item's index, checks only that option, then
                // reports its ticket type.
                init(eventTicketType) { ticketType ->
                    setSelection(index)
                    onTicketOptionSelected(ticketType)
                }
                // Every new option starts unselected. The selection is applied afterwards, once
                // the item is a child of llTicketType.
                setUnselectedDrawable()
            })
            // With three types, index 0 is added, checked and reported to onTicketOptionSelected
            // while rendering. Indices 1 and 2 stay unselected. An empty list selects and reports
            // nothing.
            if (isTicketSelected.not()) {
                //pre-select option default
                onTicketOptionSelected(eventTicketType)
                setSelection(index)
                isTicketSelected = true
            }
        }
        // The button is shown and wired only for the attendee view type. For other types its
        // visibility is left as it was.
        if (viewAsType == EventViewAsType.ATTENDEE.type) {
            tvGetTicket.visibility = View.VISIBLE
            tvGetTicket.setOnClickListener {
                onGetTicketClick()
            }
        }
    }

    /**
     * Hides the ticket-type options and the get-ticket button, then shows a single-item ticket
     * list. A new layout manager and adapter are created on each call.
     */
    fun renderTicket(
        eventTicket: EventTicket,
        coverImageUrl: String,
        attendeeCode: String,
        attendeeName: String,
        attendeeGender: String,
        attendeeProfileImageUrl: String,
        ticketType: String? = null
    ) {
        gTicketType.visibility = View.GONE
        tvGetTicket.visibility = View.GONE
        rvTicket.visibility = View.VISIBLE
        rvTicket.layoutManager = LinearLayoutManager(rvTicket.context)
        rvTicket.adapter = EventTicketAdapter(
            rvTicket.context,
            listOf(eventTicket),
            coverImageUrl,
            attendeeCode,
            attendeeName,
            attendeeGender,
            attendeeProfileImageUrl,
            ticketType
        )
    }

    /**
     * Casts every child to TicketOptionItemView, which holds because renderTicketTypes adds only
     * those. An index with no matching child leaves all options unchecked.
     */
    private fun setSelection(index: Int) {
        llTicketType.forEachIndexed { forIndex, view ->
            val ticketOptionItemView = view as TicketOptionItemView
            if (forIndex == index) {
                ticketOptionItemView.check(true)
                ticketOptionItemView.setSelectedDrawable()
            } else {
                ticketOptionItemView.check(false)
                ticketOptionItemView.setUnselectedDrawable()
            }
        }
    }

    /**
     * Scrolls svEvent back to its top-left position with animation.
     */
    fun scrollToTop() {
        svEvent.smoothScrollTo(0, 0)
    }

    /**
     * Switches all four ticket-type and enroll views together. rvTicket is not touched.
     */
    fun setTicketTypeAndEnrollVisibility(isVisible: Boolean) {
        if (isVisible) {
            llTicketType.visibility = View.VISIBLE
            gTicketType.visibility = View.VISIBLE
            tvTicketType.visibility = View.VISIBLE
            tvGetTicket.visibility = View.VISIBLE
        } else {
            llTicketType.visibility = View.GONE
            gTicketType.visibility = View.GONE
            tvTicketType.visibility = View.GONE
            tvGetTicket.visibility = View.GONE
        }
    }
}
