/*
 * Shows an organizer's attendee summary for one event: an event header, a summary list built from
 * the counts in an EventOrganizerAttendeeInfoSummary, and a menu list. The layout is inflated in
 * every constructor, so init can then fill the two backing lists, attach pull-to-refresh and pass
 * the lists to their adapters. setMenu appends to the same menu list that init filled. The refresh
 * listener clears that list before calling back. setSwipeRefreshLayout and setLatestTextUpdated
 * only update the spinner and the subtitle from the caller's loading state.
 */
package whiz.u.library.widget.event.attendee.summary

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.view_event_organizer_attendee_info_summary.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoSummary
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.enumeration.AttendeeInfoMenuType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewStateX
import whiz.u.library.widget.event.menu.EventStaffMenuAdapter
import whiz.u.library.widget.general.CustomDividerItemDecoration

class EventOrganizerAttendeeInfoSummaryView : ConstraintLayout {
  /**
   * Rows for rvAttendeeInfoSummary; init clears and refills it on each call, so it holds exactly
   * the four rows built by transformEventOrganizerAttendeeInfoSummaryItems.
   */
  private val eventAttendeeInfoItems = arrayListOf<EventOrganizerAttendeeInfoSummaryAdapter.Item>()
  /**
   * Rows for rvMenu; init appends two entries, setMenu appends one more per call, and only the
   * refresh listener clears it.
   */
  private val menus = arrayListOf<MenuItem>()

  /**
   * All three constructors inflate the same layout, so the synthetic view references work
   * whichever constructor created the view.
   */
  constructor(context: Context) : super(context) {
    inflate(R.layout.view_event_organizer_attendee_info_summary)
  }

  constructor(context: Context, attrs: AttributeSet?)
      : super(context, attrs) {
    inflate(R.layout.view_event_organizer_attendee_info_summary)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
      : super(context, attrs, defStyleAttr) {
    inflate(R.layout.view_event_organizer_attendee_info_summary)
  }

  fun init(
      event: Event,
      eventOrganizerAttendeeInfo: EventOrganizerAttendeeInfoSummary,
      onAttendeeInfoMenuClicked: (MenuItem) -> Unit,
      onRefresh: () -> Unit
  ) {
    vEvent.init(event) {}

    // Clearing first keeps a repeated init from stacking a second set of summary rows after the
    // first.
    eventAttendeeInfoItems.clear()
    val newEventAttendeeInfoSummaryItems =
        transformEventOrganizerAttendeeInfoSummaryItems(eventOrganizerAttendeeInfo)
    eventAttendeeInfoItems.addAll(newEventAttendeeInfoSummaryItems)

    // init never clears menus itself, so this clear is what stops the next init from adding the
    // two default entries after the old ones.
    srlContainer.setOnRefreshListener {
      menus.clear()
      onRefresh.invoke()
    }

    rvAttendeeInfoSummary.layoutManager =
        context.let { LinearLayoutManager(it) }
    rvAttendeeInfoSummary.addItemDecoration(
        CustomDividerItemDecoration(
            ContextCompat.getDrawable(rvAttendeeInfoSummary.context, R.drawable.divider_small_item_vertical)!!,
            EventOrganizerAttendeeInfoSummaryAdapter.ItemType.SUMMARY_ITEM.value,
        ),
    )
    rvAttendeeInfoSummary.adapter =
        EventOrganizerAttendeeInfoSummaryAdapter(
            context = rvAttendeeInfoSummary.context, items = eventAttendeeInfoItems)

    // iconUrl carries the drawable resource id turned into a string, not a web address.
    menus.add(
        MenuItem(
            iconUrl = R.drawable.ic_event_ticket_attendee_info.toString(),
            type = AttendeeInfoMenuType.TICKET_TYPES.type,
            title = resources.getString(R.string.event_attendee_info_ticket_types_menu_title)
        )
    )

    menus.add(
        MenuItem(
            iconUrl = R.drawable.ic_event_faculty_attendee_info.toString(),
            type = AttendeeInfoMenuType.FACULTY.type,
            title = resources.getString(R.string.event_attendee_info_faculty_menu_title)
        )
    )

    // Menu
    rvMenu.layoutManager = LinearLayoutManager(rvMenu.context)
    // The second argument here is 0, while the summary list passes the SUMMARY_ITEM value.
    rvMenu.addItemDecoration(
        CustomDividerItemDecoration(
            ContextCompat.getDrawable(rvMenu.context, R.drawable.divider_staff_event_menu)!!,
            0,
        ),
    )
    rvMenu.adapter = EventStaffMenuAdapter(rvMenu.context, menus, onAttendeeInfoMenuClicked)
  }

  /**
   * Both null and false stop the spinner; only true shows it.
   */
  fun setSwipeRefreshLayout(isLoading: Boolean?) {
    srlContainer.isRefreshing = isLoading == true
  }

  /**
   * Always returns four rows in a fixed order: chart, gender heading, male row, female row. For
   * example, 30 males and 20 females enrolled give the male row an enrollmentAmount of 30 and the
   * female row 20.
   */
  private fun transformEventOrganizerAttendeeInfoSummaryItems(
      eventOrganizerAttendeeInfo: EventOrganizerAttendeeInfoSummary
  ): List<EventOrganizerAttendeeInfoSummaryAdapter.Item> {
    val eventAttendeeInfoSummaryItems =
        arrayListOf<EventOrganizerAttendeeInfoSummaryAdapter.Item>()

    // The chart gets the participant, enrollment and capacity counts, in that order, as positional
    // arguments.
    val chart =
        EventOrganizerAttendeeInfoSummaryAdapter.EventOrganizerAttendeeInfoSummaryChart(
            eventOrganizerAttendeeInfo.participantCount,
            eventOrganizerAttendeeInfo.enrollmentCount,
            eventOrganizerAttendeeInfo.capacityCount)
    eventAttendeeInfoSummaryItems.add(EventOrganizerAttendeeInfoSummaryAdapter.Item(chart))
    eventAttendeeInfoSummaryItems.add(
        EventOrganizerAttendeeInfoSummaryAdapter.Item(
            title = resources.getString(R.string.event_attendee_info_summary_gender_title)
        )
    )
    eventAttendeeInfoSummaryItems.add(
        EventOrganizerAttendeeInfoSummaryAdapter.Item(
            eventOrganizerAttendeeInfoSummaryMenuDetail =
                EventOrganizerAttendeeInfoSummaryAdapter.EventOrganizerAttendeeInfoSummaryMenuDetail(
                    title = resources.getString(R.string.event_attendee_info_summary_gender_male),
                    participantAmount = eventOrganizerAttendeeInfo.maleParticipantCount,
                    enrollmentAmount = eventOrganizerAttendeeInfo.maleEnrollmentCount,
                )))
    eventAttendeeInfoSummaryItems.add(
        EventOrganizerAttendeeInfoSummaryAdapter.Item(
            eventOrganizerAttendeeInfoSummaryMenuDetail =
                EventOrganizerAttendeeInfoSummaryAdapter.EventOrganizerAttendeeInfoSummaryMenuDetail(
                    title = resources.getString(R.string.event_attendee_info_summary_gender_female),
                    participantAmount = eventOrganizerAttendeeInfo.femaleParticipantCount,
                    enrollmentAmount = eventOrganizerAttendeeInfo.femaleEnrollmentCount,
                )))

    return eventAttendeeInfoSummaryItems
  }

  /**
   * Passes the nullable wrapper straight to showViewStateX on the subtitle.
   */
  fun setLatestTextUpdated(data: DataWrapperX<*>?) {
    tvSubTitle.showViewStateX(data)
  }

  fun setMenu(attendeeInfoMenus: MenuItem) {
    // With the two default menus, lastIndex is 1 and the new entry is announced at position 2; on
    // an empty list it is -1, so the insert lands at 0.
    val lastIndex = menus.size - 1

    menus.add(attendeeInfoMenus)

    // The new item sits right after the previous last one
    rvMenu.adapter?.notifyItemRangeInserted(lastIndex + 1, 1)
  }
}
