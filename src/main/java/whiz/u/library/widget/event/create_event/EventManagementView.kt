/*
 * A custom form view that collects an event's name, venue, description, terms, contacts, date
 * range, time range, ticket types and audiences, and turns them into an EventManagement on submit.
 * The host calls init first, which styles the buttons, attaches click handlers and creates the two
 * list adapters. The view raises pickers and callbacks, and the host feeds results back through
 * handleTimeDialog, addTicket, removeTicket, checkList and renderSelectedImages. Picking dates and
 * times updates shared startDate, endDate, startTime and endTime fields, clearing later values
 * that could fall before earlier ones. For editing, fillEventInformation prefills every field from
 * an Event.
 */
package whiz.u.library.widget.event.create_event

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.view_event_management.view.*
import org.jetbrains.anko.alert
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.entity.Audience
import whiz.u.library.data.entity.Contact
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventManagement
import whiz.u.library.data.entity.EventManagementTicketType
import whiz.u.library.data.enumeration.EventManagementMode
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showAttachmentImage
import whiz.u.library.extension.showViewStateX
import whiz.u.library.extension.toDP
import whiz.u.library.extension.toEventCreateFormat
import whiz.u.library.extension.toExamDayDate
import whiz.u.library.extension.toLocalDate
import whiz.u.library.extension.toTime
import whiz.u.library.extension.toUTCDateString
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView
import java.util.Calendar
import java.util.Date

/**
 * The layout is inflated by every constructor, so synthetic view references and findViewById
 * lookups work once construction finishes; init must still run before any click reaches a handler.
 */
@Suppress("NAME_SHADOWING")
class EventManagementView : ConstraintLayout {

    /**
     * Tags compared in handleTimeDialog; the host must pass back exactly this text for the start
     * time picker, since the constant is private.
     */
    private val START_TIME_DIALOG = "StartTimeDialog"
    private val END_TIME_DIALOG = "EndTimeDialog"
    /**
     * One Calendar shared by every date dialog, so each dialog opens on the last date picked
     * rather than on the date passed to renderDatePickerDialog, and the time of day it held at
     * creation stays in every picked date.
     */
    private var calendar = Calendar.getInstance()

    /**
     * Null until a date is picked or fillEventInformation runs; the end date buttons and the
     * submit check rely on that null.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Times are kept as "HH:mm" text, empty meaning not chosen yet; submit reads the hour and
     * minute from fixed character positions.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * These list instances are handed to the adapters in init and are only changed in place, never
     * reassigned.
     */
    private var ticketTypes = mutableListOf<EventManagementTicketType>()
    private var audiences = mutableListOf<Audience>()

    /**
     * Epoch milliseconds used as the earliest selectable start date; set from init.
     */
    private var currentDate = 0L


    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_management)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_management)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_management)
    }

    /**
     * Calls the callbacks only from click handlers; it never calls them directly. Can run again on
     * the same view, since the decoration guards keep dividers from stacking, but each run
     * replaces the listeners and adapters.
     */
    fun init(
        context: Context,
        publisherId: String,
        eventManagementMode: String,
        currentDate: Long,
        onStartTimeClick: (currentTime: String, endTime: String) -> Unit,
        onImageClick: () -> Unit,
        onEndTimeClick: (currentEndTime: String, startTime: String) -> Unit,
        onAddTicketClicked: () -> Unit,
        onSubmitButtonClicked: (eventManagement: EventManagement, eventManagementMode: String) -> Unit,
        onSelectAudienceClicked: () -> Unit,
        onTicketTypeItemClicked: (EventManagementTicketType, Int) -> Unit
    ) {
        // A 40dp radius is repeated eight times because cornerRadii takes an x and a y radius for
        // each of the four corners, giving pill-shaped backgrounds.
        val r = 40f.toDP(context)
        val tvCreateEvent = findViewById<USparkTextView>(R.id.tvCreateEvent)
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
        shape.setColor(AppColor.Primary().v500)
        tvCreateEvent.background = shape

        val ivAddTicketType = findViewById<ImageView>(R.id.ivAddTicketType)
        val shapeAddTicket = GradientDrawable()
        shapeAddTicket.shape = GradientDrawable.RECTANGLE
        shapeAddTicket.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
        shapeAddTicket.setColor(AppColor.Primary().v500)
        ivAddTicketType.background = shapeAddTicket

        val ivSelectAudience = findViewById<ImageView>(R.id.ivSelectAudience)
        val shapeAudience = GradientDrawable()
        shapeAudience.shape = GradientDrawable.RECTANGLE
        shapeAudience.cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
        shapeAudience.setColor(AppColor.Primary().v500)
        ivSelectAudience.background = shapeAudience

        // Create mode hides the last-updated label; any other mode string is treated as edit.
        when (eventManagementMode == EventManagementMode.CREATE.mode) {
            true -> {
                tvLastUpdated.visibility = GONE
                tvTitle.text = resources.getString(R.string.event_management_create_event)
            }

            false -> tvTitle.text = resources.getString(R.string.event_management_edit_event)
        }

        this.currentDate = currentDate

        ivEventImage.setOnClickListener { onImageClick() }

        tvSelectStartDate.setOnClickListener {
            // startDate is passed so renderDatePickerDialog's identity check takes the start-date
            // branch.
            renderDatePickerDialog(startDate)
        }

        tvSelectEndDate.setOnClickListener {
            // An end date needs a start date to use as the picker's minimum, which
            // renderDatePickerDialog dereferences with !!.
            if (startDate != null) {
                renderDatePickerDialog(endDate)
            } else {
                context.alert(resources.getString(R.string.event_create_dialog_start_date_warning)) {
                    positiveButton(android.R.string.ok) {}
                }.show()
            }

        }

        tvSelectStartTime.setOnClickListener {
            // A start time is asked for only once both dates exist. The callback receives the
            // label text, which may still be the placeholder, and the stored start time.
            when {
                endDate != null -> onStartTimeClick(
                    findViewById<USparkTextView>(R.id.tvSelectStartTime).text.toString(),
                    startTime
                )
                startDate == null -> {
                    context.alert(resources.getString(R.string.event_create_dialog_start_date_warning)) {
                        positiveButton(android.R.string.ok) {}
                    }.show()
                }
                else -> {
                    context.alert(resources.getString(R.string.event_create_dialog_end_date_warning)) {
                        positiveButton(android.R.string.ok) { }
                    }.show()
                }
            }
        }

        tvSelectEndTime.setOnClickListener {
            when {
                // startDate == endDate compares Date values to the exact millisecond, not by
                // calendar day as the toExamDayDate checks elsewhere do. When equal, the start
                // time is passed as the lower bound for the end picker; otherwise an empty string
                // means no bound.
                startTime.isNotBlank() && startDate == endDate -> {
                    onEndTimeClick(
                        findViewById<USparkTextView>(R.id.tvSelectEndTime).text.toString(),
                        startTime
                    )
                }
                startTime.isNotBlank() && startDate != endDate -> {
                    onEndTimeClick(
                        findViewById<USparkTextView>(R.id.tvSelectEndTime).text.toString(),
                        ""
                    )
                }
                // Reached only when no start time is set; the missing value earliest in the chain
                // is reported: start date, then end date, then start time.
                startDate == null -> {
                    context.alert(resources.getString(R.string.event_create_dialog_start_date_warning)) {
                        positiveButton(android.R.string.ok) { }
                    }.show()
                }
                endDate == null -> {
                    context.alert(resources.getString(R.string.event_create_dialog_end_date_warning)) {
                        positiveButton(android.R.string.ok) { }
                    }.show()
                }
                else -> {
                    context.alert(resources.getString(R.string.event_create_dialog_start_time_warning)) {
                        positiveButton(android.R.string.ok) { }
                    }.show()
                }
            }
        }

        ivAddTicketType.setOnClickListener {
            onAddTicketClicked()
        }

        with(findViewById<RecyclerView>(R.id.rvTicketType)) {
            // The guard stops a second init call from adding another divider to the same
            // RecyclerView.
            if (this.itemDecorationCount == 0) {
                val drawable = ContextCompat.getDrawable(context, R.drawable.divider_medium_item)
                val dividerItemDecoration = CustomDividerItemDecoration(drawable!!, 0)
                this.addItemDecoration(dividerItemDecoration)
            }

            this.layoutManager = LinearLayoutManager(context)
            // The adapter reports an item tap with its position, which the host can later pass to
            // addTicket as indexEdited or to removeTicket.
            this.adapter =
                TicketTypeAdapter(context, ticketTypes) { eventManagementTicketType, indexClicked ->
                    onTicketTypeItemClicked(
                        eventManagementTicketType,
                        indexClicked
                    )
                }
        }

        tvCreateEvent.setOnClickListener {
            val contacts = ArrayList<Contact>()
            // Contacts are appended in the fixed order Facebook, LINE, telephone, and blank fields
            // are skipped, so LINE is left out when empty.
            for (i in listOf<USparkEditText>(etFacebook, etLINEId, etContactNumber)) {
                if (i.text == null || i.text.isNullOrBlank()) continue
                // Each field is matched by reference against the same view found by id, so exactly
                // one branch runs per field.
                when (i) {
                    findViewById<USparkEditText>(R.id.etFacebook) -> contacts.add(
                        Contact(
                            resources.getString(R.string.event_contact_facebook),
                            etFacebook.text.toString()
                        )
                    )
                    findViewById<USparkEditText>(R.id.etLINEId) -> contacts.add(
                        Contact(
                            resources.getString(R.string.event_contact_line),
                            etLINEId.text.toString()
                        )
                    )
                    findViewById<USparkEditText>(R.id.etContactNumber) -> contacts.add(
                        Contact(
                            resources.getString(R.string.event_contact_telephone),
                            etContactNumber.text.toString()
                        )
                    )
                }
            }
            val audienceIds = arrayListOf<String>()
            for (i in audiences) {
                audienceIds.add(i.id)
            }
            // Validation shows its own alert and returns false; in that case nothing is submitted
            // and entered values stay.
            if (isAllMarkInputFilled()) {
                // Times are stored as "HH:mm"
                val startDateCalendar = Calendar.getInstance()
                startDateCalendar.time = startDate
                // For "09:30", characters 0..1 give "09", so the hour is 9, and 3..4 give "30", so
                // the minute is 30. Seconds and milliseconds from the picked date are kept.
                startDateCalendar.set(Calendar.HOUR_OF_DAY, startTime.substring(0..1).toInt())
                startDateCalendar.set(Calendar.MINUTE, startTime.substring(3..4).toInt())
                // Only reached after validation confirms both dates are non-null and both times
                // are non-blank, so the calendar assignments and substring reads have input.
                val startedAt = startDateCalendar.time

                val endDateCalendar = Calendar.getInstance()
                endDateCalendar.time = endDate
                endDateCalendar.set(Calendar.HOUR_OF_DAY, endTime.substring(0..1).toInt())
                endDateCalendar.set(Calendar.MINUTE, endTime.substring(3..4).toInt())
                val endedAt = endDateCalendar.time

                onSubmitButtonClicked(
                    EventManagement(
                        name = etEventName.text.toString(),
                        startedAt = startedAt.toUTCDateString(),
                        endedAt = endedAt.toUTCDateString(),
                        venue = etEventVenue.text.toString(),
                        description = etAboutEvent.text.toString(),
                        termAndCondition = etTermsAndConditions.text.toString(),
                        publisherId = publisherId,
                        audienceGroupIds = audienceIds,
                        contacts = contacts,
                        tickets = ticketTypes
                    ),
                    eventManagementMode
                )
            }
        }

        ivSelectAudience.setOnClickListener {
            onSelectAudienceClicked()
        }

        val layoutManager = LinearLayoutManager(context)
        // The audience list scrolls sideways, and the divider decoration uses the same horizontal
        // orientation so it draws between items.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvAudience).run {
            this.layoutManager = layoutManager

            if (this.itemDecorationCount == 0) {
                val dividerItemDecoration =
                    DividerItemDecoration(context, layoutManager.orientation)
                val drawable = ContextCompat.getDrawable(context, R.drawable.divider_medium_item)
                // When the drawable can't be loaded, the decoration keeps its default divider.
                if (drawable != null) {
                    dividerItemDecoration.setDrawable(drawable)
                }
                this.addItemDecoration(dividerItemDecoration)
            }

            // AudienceAdapter receives the audiences list that checkList later refills in place.
            this.adapter = AudienceAdapter(context, audiences)
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one alert appears per
     * submit. Name, venue, description, contact number, Facebook, both dates, both times and at
     * least one audience are required. LINE ID and terms are not checked.
     */
    private fun isAllMarkInputFilled(): Boolean =
        when {
            etEventName.text == null || etEventName.text.isNullOrBlank() -> {
                context.alert {
                    message = resources.getString(R.string.event_event_name_is_not_filled)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            etEventVenue.text == null || etEventVenue.text.isNullOrBlank() -> {
                context.alert {
                    message = resources.getString(R.string.event_event_venue_is_not_filled)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            etAboutEvent.text == null || etAboutEvent.text.isNullOrBlank() -> {
                context.alert {
                    message = resources.getString(R.string.event_about_event_is_not_filled)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            etContactNumber.text == null || etContactNumber.text.isNullOrBlank() -> {
                context.alert {
                    message = resources.getString(R.string.event_contact_number_is_not_filled)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            etFacebook.text == null || etFacebook.text.isNullOrBlank() -> {
                context.alert {
                    message = resources.getString(R.string.event_facebook_is_not_filled)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            startDate == null || endDate == null -> {
                context.alert {
                    message = resources.getString(R.string.event_date_is_not_selected)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            startTime.isBlank() || endTime.isBlank() -> {
                context.alert {
                    message = resources.getString(R.string.event_time_is_not_selected)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }
            audiences.isEmpty() -> {
                context.alert {
                    message = resources.getString(R.string.event_audiences_is_not_selected)
                    positiveButton(android.R.string.ok) { }
                }.show()
                false
            }

            else -> true
        }


    /**
     * The date argument only selects which field to update, by reference identity with startDate.
     * Passing endDate while it is null still takes the end branch as long as startDate is set.
     */
    private fun renderDatePickerDialog(date: Date?) {
        val datePickerDialog = DatePickerDialog(context, { _, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)

            if (date === startDate) {
                findViewById<USparkTextView>(R.id.tvSelectStartDate).run {
                    this.text = calendar.time.toEventCreateFormat()
                    this.setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.white
                        )
                    )
                }
                // A new start date resets the end date and both times, because the end date's
                // minimum and any same-day time order depend on the start.
                startDate = calendar.time
                endDate = null

                startTime = ""
                endTime = ""
                tvSelectEndTime.text = resources.getString(R.string.event_create_end_time)
                tvSelectStartTime.text = resources.getString(R.string.event_create_start_time)
                // The end date label is emptied rather than reset to placeholder text.
                tvSelectEndDate.text = null
            } else {
                findViewById<USparkTextView>(R.id.tvSelectEndDate).run {
                    this.text = calendar.time.toEventCreateFormat()
                    this.setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.white
                        )
                    )
                }
                // endDate gets its own Date from calendar.time, separate from startDate's.
                endDate = calendar.time

                // Moving the end date to the start's day can leave a stored end time that is no
                // longer after the start time; it is cleared. On a later day any end time stays.
                if (endTime.isNotBlank() && startDate?.toExamDayDate() == endDate?.toExamDayDate() && startTime.toTime() >= endTime.toTime()) {
                    endTime = ""
                    tvSelectEndTime.text = resources.getString(R.string.event_create_end_time)
                }
            }
        },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // The start picker can't go before currentDate. The end picker can't go before the start
        // date, which the tvSelectEndDate handler ensures is set.
        if (date === startDate) {
            datePickerDialog.datePicker.minDate = currentDate
        } else {
            val minDate = startDate

            datePickerDialog.datePicker.minDate =
                minDate!!.time
        }

        datePickerDialog.show()
    }

    /**
     * Tags other than the two constants are ignored. Called by the host with the result of the
     * time picker it opened from onStartTimeClick or onEndTimeClick.
     */
    fun handleTimeDialog(tag: String, time: String) {
        when (tag) {
            START_TIME_DIALOG -> {
                tvSelectStartTime.run {
                    this.text = time
                    this.setTextColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.white
                        )
                    )
                }

                // The start time is accepted whatever its value; only the end time is adjusted to
                // keep the order.
                startTime = time
                // On the same day, a new start time at or after the existing end time clears the
                // end time, so the pair never ends up reversed.
                if (endTime.isNotBlank() && startDate?.toExamDayDate() == endDate?.toExamDayDate()) {
                    // Example on one day: end "10:00", new start "10:00" gives equal times, so the
                    // end is cleared; a start of "09:59" keeps it.
                    if (startTime.toTime() >= endTime.toTime()) {
                        endTime = ""
                        tvSelectEndTime.text = resources.getString(R.string.event_create_end_time)
                    }
                }

            }
            END_TIME_DIALOG -> {
                // The value is stored first so the comparison below uses it; the else branch
                // clears it again when rejected.
                endTime = time
                // On the same day, an end time must be strictly later than the start time. An equal
                // or earlier value is discarded and the placeholder text is shown again.
                if (startDate?.toExamDayDate() != endDate?.toExamDayDate() || endTime.toTime() > startTime.toTime()) {
                    tvSelectEndTime.run {
                        this.text = time
                        this.setTextColor(
                            ContextCompat.getColor(
                                this.context,
                                R.color.white
                            )
                        )
                    }
                } else {
                    endTime = ""
                    tvSelectEndTime.run {
                        this.text = resources.getString(R.string.event_create_end_time)
                        this.setTextColor(
                            ContextCompat.getColor(
                                this.context,
                                R.color.white
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * indexEdited of -1 appends. Any other index removes that entry and appends the replacement,
     * so an edited ticket moves to the end; an index outside the list throws from removeAt.
     */
    fun addTicket(ticketType: EventManagementTicketType, indexEdited: Int = -1) {
        if (indexEdited == -1)
            this.ticketTypes.add(ticketType)
        else {
            this.ticketTypes.removeAt(indexEdited)
            this.ticketTypes.add(ticketType)
        }
        // Updates the list even when init has not yet set an adapter; the safe call just skips the
        // redraw then.
        findViewById<RecyclerView>(R.id.rvTicketType).adapter?.notifyDataSetChanged()
    }

    fun removeTicket(position: Int) {

        // position indexes ticketTypes directly, so it must come from the current list; an
        // out-of-range value throws.
        this.ticketTypes.removeAt(position)
        findViewById<RecyclerView>(R.id.rvTicketType).adapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the whole selection with clear and addAll, keeping the list instance that init gave
     * to AudienceAdapter.
     */
    fun checkList(newAudiences: List<Audience>) {
        this.audiences.clear()
        this.audiences.addAll(newAudiences)
        findViewById<RecyclerView>(R.id.rvAudience).adapter?.notifyDataSetChanged()
    }

    fun renderSelectedImages(attachment: Attachment) {
        val ivEventImage = findViewById<ImageView>(R.id.ivEventImage)
        ivEventImage.showAttachmentImage(attachment)
        // The hint overlay is hidden once an image is shown.
        findViewById<ConstraintLayout>(R.id.clImageRemarks).visibility = GONE
    }

    fun setLatestUpdate(dataWrapper: DataWrapperX<out Any>?) {
        tvLastUpdated.showViewStateX(dataWrapper)
    }

    /**
     * Meant for edit mode after init. toLocalDate results are dereferenced with !!, so an Event
     * with a start or end value that gives null there throws. Dates and times are set without the
     * white text color the pickers apply.
     */
    fun fillEventInformation(event: Event) {
        // With no cover image the hint overlay stays visible.
        if (!event.coverImageUrl.isNullOrBlank())
            findViewById<ConstraintLayout>(R.id.clImageRemarks).visibility = GONE

        findViewById<USparkTextView>(R.id.tvCreateEvent).run {
            this.text = resources.getString(R.string.event_create_save_event)
        }
        etEventName.run {
            this.setText(event.name)
        }

        startDate = event.startedAt.toLocalDate()
        endDate = event.endedAt.toLocalDate()

        // Times are taken from the same start and end values as the dates, so each pair describes
        // one instant.
        startTime = event.startedAt.toLocalDate()!!.toTime()
        endTime = event.endedAt.toLocalDate()!!.toTime()

        tvSelectStartDate.text = startDate!!.toEventCreateFormat()
        tvSelectEndDate.text = endDate!!.toEventCreateFormat()
        tvSelectStartTime.text = startTime
        tvSelectEndTime.text = endTime

        etEventVenue.setText(event.venue)
        etAboutEvent.setText(event.description)
        etTermsAndConditions.setText(event.termAndCondition)

        val ivEventImage = findViewById<ImageView>(R.id.ivEventImage)
        ivEventImage.show(event.coverImageUrl)
        //Fill Ticket Type
        ticketTypes.clear()
        event.ticketTypes?.forEach {
            ticketTypes.add(
                EventManagementTicketType(
                    id = it.id,
                    name = it.name,
                    description = it.description,
                    price = it.price,
                    quantity = it.quantityAvailable?.toLong() ?: 0,
                    validUntil = it.validUntil
                )
            )
        }

        findViewById<RecyclerView>(R.id.rvTicketType).adapter?.notifyDataSetChanged()

        // A contact key that matches none of the three resources is ignored, and if two contacts
        // share a key the last one fills the field.
        event.contacts.forEach { contact ->
            when (contact.key) {
                resources.getString(R.string.event_contact_telephone) -> {
                    etContactNumber.setText(contact.value)
                }
                resources.getString(R.string.event_contact_facebook) -> {
                    etFacebook.setText(contact.value)
                }
                resources.getString(R.string.event_contact_line) -> {
                    etLINEId.setText(contact.value)
                }
            }
        }
    }
}
