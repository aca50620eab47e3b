/*
 * Hosts a screen for adding a time slot to an advising appointment. The custom view collects the
 * date and times, opens picker dialogs for the start and end times, and passes the chosen values
 * to the view model to create the session. Picker results come back through the dialog listener
 * and are routed to the view by dialog tag. The view model's loading state shows or hides the
 * loading dialog. A non-null response returns RESULT_OK and closes the screen, and an error
 * response shows an alert.
 */
package au.edu.quametra.presentation.advisee.info.advising_appointment.create

import android.os.Bundle
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.util.retrieveInstructor
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.CreateAdvisingAppointmentSessionViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advising_appointment.create.AdvisingAppointmentSlotTimePickerDialog
import whiz.u.library.widget.advising_appointment.create.CreateAdvisingAppointmentSessionActivityView

class CreateAdvisingAppointmentSessionActivity : BaseActivity(),
    AdvisingAppointmentSlotTimePickerDialog.DialogOnClickListener {

    /**
     * These strings tag the fragments in the fragment manager and are also given to each dialog,
     * so onDialogPositiveClickListener can find the dialogs again by the same tags.
     */
    private val START_TIME_DIALOG = "StartTimeDialog"
    private val END_TIME_DIALOG = "EndTimeDialog"

    private val viewModel by viewModel<CreateAdvisingAppointmentSessionViewModel>()

    /**
     * Falls back to 0 when the launching intent carries no appointmentId extra.
     */
    private val appointmentId: Long by lazy { intent.getLongExtra("appointmentId", 0) }
    private val currentDate: Long by lazy {
        // Falls back to the device clock in epoch milliseconds when retrieveInstructor returns
        // null or has no today value.
        retrieveInstructor(this)?.today?.time ?: Calendar.getInstance().time.time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_advising_appointment_session)
        initView()
    }

    override fun initView() {
        // Cancel only closes the screen without setting a result, and the create callback forwards
        // all five values unchanged to the view model.
        findViewById<CreateAdvisingAppointmentSessionActivityView>(au.edu.R.id.vCreateAdvisingAppointmentSession).init(
            context = this,
            currentDate = currentDate,
            appointmentId = appointmentId,
            onCancelClicked = {
                finish()
            }, onStartTimeClicked = { date, time ->
                AdvisingAppointmentSlotTimePickerDialog.Builder()
                    .title(getString(R.string.advising_appointment_time_dialog_start_time_title))
                    .tagDialog(START_TIME_DIALOG)
                    .time(date)
                    .startTime(time)
                    .build()
                    .show(supportFragmentManager, START_TIME_DIALOG)
            }, onEndTimeClicked = { date, time ->
                AdvisingAppointmentSlotTimePickerDialog.Builder()
                    .title(
                        resources.getString(R.string.advising_appointment_time_dialog_end_time_title)
                    )
                    .tagDialog(END_TIME_DIALOG)
                    .time(date)
                    .startTime(time)
                    .build()
                    .show(supportFragmentManager, END_TIME_DIALOG)
            }, onCreateTimeSlotClicked = { id, date, startTime, endTime, index ->
                viewModel.createAppointmentSession(id, date, startTime, endTime, index)
            }
        )
    }

    override fun observeView() {
        viewModel.state.createAppointmentSessionLoading.observe(this) { isLoading ->
            when (isLoading) {
                // Any value other than true, including null, dismisses the loading dialog.
                true -> loadingDialog.show()
                else -> loadingDialog.dismiss()
            }
        }
    }

    override fun observeData() {
        viewModel.createAppointmentSessionResponse.observe(this) {
            // Null values are ignored, so only an actual response sets the result and finishes.
            it?.let {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun observeError() {
        viewModel.createAppointmentErrorResponse.observe(this) {
            it?.let {
                showApiResponseAlert(this, it)
            }
        }
    }

    /**
     * The tag argument is not consulted; each dialog still attached under its tag forwards the
     * time along with that dialog's own tag.
     */
    override fun onDialogPositiveClickListener(tag: String, time: String) {
        val startTimeDialog = supportFragmentManager.findFragmentByTag(START_TIME_DIALOG)
        val endTimeDialog = supportFragmentManager.findFragmentByTag(END_TIME_DIALOG)
        startTimeDialog?.let {
            findViewById<CreateAdvisingAppointmentSessionActivityView>(au.edu.R.id.vCreateAdvisingAppointmentSession)
                .handleTimeDialog(startTimeDialog.tag.toString(), time)
        }
        endTimeDialog?.let {
            findViewById<CreateAdvisingAppointmentSessionActivityView>(au.edu.R.id.vCreateAdvisingAppointmentSession)
                .handleTimeDialog(endTimeDialog.tag.toString(), time)
        }
    }
}
