/*
 * Runs a form for creating advising session time slots: the user picks a date, a start time, an
 * end time and a session length, and results leave through callbacks passed to init. The view owns
 * its date picker, but the caller must show the time pickers and return each chosen time through
 * handleTimeDialog. Every date or time change runs validateField, which unlocks the interval radio
 * group only once date, start and end are all set. Done forwards the slot data only when all four
 * values are present; otherwise it shows an alert.
 */
package whiz.u.library.widget.advising_appointment.create

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import kotlinx.android.synthetic.main.view_create_advising_appointment_session_activity.view.*
import org.jetbrains.anko.alert
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAdvisingDate
import whiz.u.library.extension.toAppointmentDateFormat
import whiz.u.library.extension.toTime
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date

class CreateAdvisingAppointmentSessionActivityView : ConstraintLayout {
    /**
     * Tags that handleTimeDialog compares against; the caller must pass exactly these strings, and
     * any other tag is ignored.
     */
    private val START_TIME_DIALOG = "StartTimeDialog"
    private val END_TIME_DIALOG = "EndTimeDialog"

    /**
     * Keeps the last picked date so the date dialog reopens on it.
     */
    private var calendar = Calendar.getInstance()
    private var selectedDate: Date? = null

    /**
     * Lower bound in epoch milliseconds for the date picker.
     */
    private var currentDate = 0L
    private var appointmentId = 0L

    /**
     * An empty string means the time has not been chosen yet; the blank checks below rely on this.
     */
    private var startTime = ""
    private var endTime = ""
    /**
     * Zero means no interval is selected; Done refuses to submit while it is zero.
     */
    private var currentInterval = 0

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_create_advising_appointment_session_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_create_advising_appointment_session_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_create_advising_appointment_session_activity)
    }

    fun init(
        context: Context,
        currentDate: Long,
        appointmentId: Long,
        onCancelClicked: () -> Unit,
        onStartTimeClicked: (selectedStartTime: String, currentStartTime: String) -> Unit,
        onEndTimeClicked: (selectedEndTime: String, currentStartTime: String) -> Unit,
        onCreateTimeSlotClicked: (appointmentId: Long, date: String, startTime: String, endTime: String, interval: Int) -> Unit
    ) {
        // The interval choices start disabled until validateField finds date, start and end all
        // set.
        findViewById<RadioGroup>(R.id.rgIntervalMin).children.forEach { it.isEnabled = false }

        this.currentDate = currentDate
        this.appointmentId = appointmentId
        this.startTime = startTime
        this.endTime = endTime
        this.currentInterval = currentInterval

        tvCancel.setOnClickListener {
            onCancelClicked()
        }

        cvSelectDate.setOnClickListener {
            renderDatePickerDialog()
        }

        cvStartTime.setOnClickListener {
            val selectedStartTime = tvStartTime.text.toString()
            // Passes both the label currently shown and the stored start time, so the caller can
            // preselect or compare.
            onStartTimeClicked(selectedStartTime, this.startTime)
        }

        cvEndTime.setOnClickListener {
            // An end time cannot be picked before a start time exists.
            if (this.startTime.isNotBlank()) {
                val selectedEndTime = tvEndTime.text.toString()
                onEndTimeClicked(selectedEndTime, this.startTime)
            } else {
                val message = resources.getString(
                    R.string.advising_appointment_time_dialog_end_time_warning
                )

                context.alert(message) {
                    positiveButton(android.R.string.ok) {

                    }
                }.show()
            }
        }

        tvDone.setOnClickListener {
            if (this@CreateAdvisingAppointmentSessionActivityView.selectedDate != null
                && this.startTime.isNotBlank()
                && this.endTime.isNotBlank()
                && this.currentInterval != 0
            ) {
                // The date is formatted by toAdvisingDate, and colons are stripped from both times
                // before the callback receives them.
                val appointmentDate = toAdvisingDate(this.selectedDate!!)

                onCreateTimeSlotClicked(
                    appointmentId,
                    appointmentDate,
                    this.startTime.replace(":", ""),
                    this.endTime.replace(":", ""),
                    this.currentInterval
                )
            } else {
                val message = resources.getString(
                    R.string.advising_appointment_time_dialog_fill_information_warning
                )

                context.alert(message) {
                    positiveButton(android.R.string.ok) {

                    }
                }.show()
            }
        }
    }

    /**
     * Opens a date dialog seeded from calendar; picking a date updates the label, stores
     * selectedDate and revalidates the form.
     */
    private fun renderDatePickerDialog() {
        val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, day)

            val message = calendar.time.toAppointmentDateFormat()
            tvSelectDate.apply {
                text = message
                setTextColor(ContextCompat.getColor(context, R.color.fontThird))
            }

            this.selectedDate = calendar.time
            validateField()
        }

        val datePicker = DatePickerDialog(
            context,
            onDateSetListener,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Blocks days before currentDate.
        datePicker.datePicker.minDate = this.currentDate
        datePicker.show()
    }

    /**
     * Enables or disables the interval group depending on whether date, start and end are all set,
     * and keeps the session count text in step with the chosen interval.
     */
    private fun validateField() {
        if (this@CreateAdvisingAppointmentSessionActivityView.selectedDate != null
            && this.startTime.isNotBlank()
            && this.endTime.isNotBlank()
        ) {
            rgIntervalMin.apply {
                alpha = 1.0f
                children.forEach {
                    it.isEnabled = true
                }
            }

            // Refreshes the count for an interval chosen earlier, since the start or end time may
            // have changed.
            tvGeneratedTotalSession.text = getGeneratedSlotText(this.currentInterval)

            rgIntervalMin.setOnCheckedChangeListener { _, checkedId ->
                val rdbInterval = findViewById<RadioButton>(checkedId)
                // The interval is parsed from the radio button label, so each label must be a
                // plain integer such as 30.
                val interval = rdbInterval.text.toString()
                this.currentInterval = interval.toInt()

                tvGeneratedTotalSession.apply {
                    visibility = View.VISIBLE
                    text = getGeneratedSlotText(this@CreateAdvisingAppointmentSessionActivityView.currentInterval)
                }
            }
        } else {
            rgIntervalMin.apply {
                alpha = 0.2f
                // The listener is removed before clearCheck because clearCheck reports a checked
                // id of -1, and looking up that id would find no button.
                setOnCheckedChangeListener(null)
                clearCheck()
                children.forEach {
                    it.isEnabled = false
                }
            }

            tvGeneratedTotalSession.visibility = View.GONE
        }
    }

    /**
     * Returns a pluralised session count, or an empty string while a time is missing or the
     * interval is zero, which also keeps calculateGeneratedSlotInterval from dividing by zero.
     */
    private fun getGeneratedSlotText(interval: Int): String {
        return if (this.startTime.isNotBlank()
            && this.endTime.isNotBlank()
            && interval != 0
        ) {
            val totalSlot = calculateGeneratedSlotInterval(
                this.startTime,
                this.endTime,
                interval
            )

            resources.getQuantityString(
                R.plurals.advising_appointment_generated_sessions,
                totalSlot,
                totalSlot
            )
        } else {
            ""
        }
    }

    // Number of sessions of `slot` minutes that fit between start and end time
    private fun calculateGeneratedSlotInterval(startTime: String, endTime: String, slot: Int): Int {
        // Converts the millisecond gap into whole minutes and then counts full slots using Long
        // division, which drops any remainder: a 105-minute span with 30-minute slots gives 3.
        val diffTime = toTime(endTime).time - toTime(startTime).time
        val diffMinutes = diffTime / (60 * 1000)

        val interval = diffMinutes / slot

        val bigDecimal = BigDecimal.valueOf(interval)
        return bigDecimal.setScale(1, RoundingMode.UP).toInt()
    }

    /**
     * Receives a time chosen in a caller-shown dialog and routes it by tag to the start or end
     * field.
     */
    fun handleTimeDialog(tag: String, time: String) {
        if (tag == START_TIME_DIALOG) {
            tvStartTime.apply {
                text = time
                setTextColor(ContextCompat.getColor(context, R.color.fontThird))
            }

            this@CreateAdvisingAppointmentSessionActivityView.startTime = time

            // If the new start is not earlier than the current end, the end is cleared and its
            // placeholder text restored, so validateField then disables the interval group until a
            // new end is chosen.
            if (this@CreateAdvisingAppointmentSessionActivityView.endTime.isNotBlank()
                && toTime(this@CreateAdvisingAppointmentSessionActivityView.startTime) >= toTime(this@CreateAdvisingAppointmentSessionActivityView.endTime)
            ) {
                this@CreateAdvisingAppointmentSessionActivityView.endTime = ""

                tvEndTime.apply {
                    text = resources.getString(R.string.advising_appointment_create_session_end_time)
                    setTextColor(ContextCompat.getColor(context, R.color.fontThird))
                }
            }

            validateField()
        } else if (tag == END_TIME_DIALOG) {
            tvEndTime.apply {
                text = time
                setTextColor(ContextCompat.getColor(context, R.color.fontThird))
            }

            this@CreateAdvisingAppointmentSessionActivityView.endTime = time
            validateField()
        }
    }
}
