/*
 * Shows the advising slots for one appointment and session, whose ids and display text come from
 * intent extras, and lets the user change a slot's status. onCreate sets the layout, wires the
 * view's callbacks in initView, then requests the slot list from the view model. The observe
 * methods push loading flags, slot lists, the last-update text and API errors from the view model
 * into the view. Tapping a professor slot opens a status dialog that calls back into
 * showSlotClickedAlert. Confirming there sends updateStatus, and each non-null update response
 * reloads the slots.
 */
package au.edu.quametra.presentation.advisee.info.advising_appointment.time_slot

import android.os.Bundle
import au.edu.quametra.R
import au.edu.quametra.extension.toAppointmentTime
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_advising_appointment_select_time_slot.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import whiz.u.library.data.enumeration.AdvisingAppointmentSlotApiStatus
import whiz.u.library.data.view_model.AdvisingAppointmentTimeSlotViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advising_appointment.time_slot.AdvisingAppointmentChangeSlotStatusDialog
import whiz.u.library.widget.advising_appointment.time_slot.AdvisingAppointmentSelectTimeSlotActivityView

/**
 * Time slot activity.
 * Show advising appointment available slots that can be selected
 *
 */
class AdvisingAppointmentSelectTimeSlotActivity : BaseActivity(),
    AdvisingAppointmentChangeSlotStatusDialog.DialogOnClickListener {

    /**
     * NONE mode skips synchronisation, so the view model must only be first read from one thread,
     * here the main thread.
     */
    private val viewModel: AdvisingAppointmentTimeSlotViewModel by
    lazy(LazyThreadSafetyMode.NONE) { getViewModel<AdvisingAppointmentTimeSlotViewModel>() }

    private val activityTitle: String
            by lazy {
                // When the caller passes no title, the generic advising appointment title is used.
                intent.getStringExtra("title")
                    ?: getString(R.string.advising_appointment_title)
            }

    /**
     * A missing extra yields 0. Both ids go unchanged into every listSlots and updateStatus call.
     */
    internal val appointmentId: Long by lazy { intent.getLongExtra("appointmentId", 0) }
    internal val sessionId: Long by lazy { intent.getLongExtra("sessionId", 0) }
    private val advisingDate: String
            by lazy {
                // Without an extra, the current time's Date.toString() is used, and that text also
                // appears in the dialog's slot label.
                intent.getStringExtra("advisingDate")
                    ?: Calendar.getInstance().time.toString()
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advising_appointment_select_time_slot)
        initView()
        // The same call is reused for pull-to-refresh and for reloading after a status update.
        viewModel.listSlots(appointmentId, sessionId)
    }

    override fun initView() {

        // The trailing lambda is the last init parameter; it receives an advisee id and opens
        // AdviseeMenuActivity. Student clicks do nothing. The dialog label is advisingDate
        // followed by the slot's start and end times in parentheses.
        vAdvisingAppointmentSelectTimeSlot.init(
            context = this,
            title = activityTitle,
            advisingDate = advisingDate,
            onReFresh = { viewModel.listSlots(appointmentId, sessionId) },
            onProfessorClicked = { slot ->
                AdvisingAppointmentChangeSlotStatusDialog.Builder()
                    .slotDateTime(
                        "$advisingDate (${slot.startTime.toAppointmentTime()} - ${slot.endTime.toAppointmentTime()})"
                    )
                    .slotStatus(slot.status)
                    .slotId(slot.id)
                    .build()
                    .show(supportFragmentManager, "")
            },
            onStudentClicked = { _, _ ->
            }
        ) { adviseeId ->
            startActivity<AdviseeMenuActivity>(
                "adviseeId" to adviseeId
            )
        }
    }

    override fun observeView() {
        viewModel.state.slotsLoading.observe(this) {
            vAdvisingAppointmentSelectTimeSlot.setSwipeRefreshLoading(it)
        }
        // Any value other than true, including null, dismisses the blocking loading dialog.
        viewModel.state.updateStatusLoading.observe(this) {
            when (it) {
                true -> loadingDialog.show()
                else -> loadingDialog.dismiss()
            }
        }
        viewModel.state.viewRendering.observe(this) {
            vAdvisingAppointmentSelectTimeSlot.setLastUpdateText(it)
        }
    }

    override fun observeData() {
        viewModel.slots.observe(this) { slotList ->
            slotList?.let {
                vAdvisingAppointmentSelectTimeSlot.setAdapterAdvisingSlots(it)
            }
        }
        // The response content is not read; any non-null value just triggers a fresh listSlots.
        viewModel.updateStatusResponse.observe(this) {
            it?.let {
                viewModel.listSlots(appointmentId, sessionId)
            }
        }
    }

    /**
     * Invoked by the status dialog, and slotApiStatus decides which confirmation message is shown.
     */
    override fun showSlotClickedAlert(
        confirmationTitle: String,
        slotId: Long,
        slotDateTime: String?,
        slotApiStatus: String
    ) {
        // COMPLETED and ABSENT get the cannot-change message, while every other status gets the
        // date-time message. In both branches, confirming sends the same updateStatus call.
        when (slotApiStatus) {
            AdvisingAppointmentSlotApiStatus.COMPLETED.status,
            AdvisingAppointmentSlotApiStatus.ABSENT.status -> {
                alert {
                    title = confirmationTitle
                    message =
                        resources.getString(
                            R.string.advising_appointment_change_slot_status_message_cannot_change,
                            slotDateTime
                        )
                    positiveButton(getString(R.string.general_alertchoice_confirm)) {
                        // A single-element list holding only the tapped slot's id is sent,
                        // together with the status the dialog passed in.
                        viewModel.updateStatus(
                            appointmentId,
                            sessionId,
                            listOf(slotId),
                            slotApiStatus
                        )
                    }
                    negativeButton(getString(R.string.general_alertchoice_close)) {
                    }
                }.show()
            }
            else ->
                alert {
                    title = confirmationTitle
                    message =
                        resources.getString(
                            R.string.advising_appointment_change_slot_date_time_message,
                            slotDateTime
                        )
                    positiveButton(getString(R.string.general_alertchoice_confirm)) {
                        viewModel.updateStatus(
                            appointmentId,
                            sessionId,
                            listOf(slotId),
                            slotApiStatus
                        )
                    }
                    negativeButton(getString(R.string.general_alertchoice_close)) {
                    }
                }.show()
        }
    }

    override fun observeError() {
        // Errors from loading the list and from updating a status are both shown with
        // showApiResponseAlert, and null values are ignored.
        viewModel.slotsErrorResponse.observe(this) { response ->
            response?.let {
                showApiResponseAlert(it)
            }
        }
        viewModel.updateStatusErrorResponse.observe(this) { response ->
            response?.let {
                showApiResponseAlert(it)
            }
        }
    }
}
