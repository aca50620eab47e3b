/*
 * Shows the sessions of one advising appointment, whose id and title arrive as intent extras.
 * onCreate sets the layout and asks the view model to list sessions. The view model's sessions,
 * loading and rendering LiveData are observed and passed to the custom sessions view, while error
 * responses show an API alert. The view's callbacks reload the list on refresh, open the time-slot
 * screen for a tapped session, or start the create-session screen for a result. An OK result from
 * that screen starts another load.
 */
package au.edu.quametra.presentation.advisee.info.advising_appointment.session

import android.content.Intent
import android.os.Bundle

import au.edu.R
import au.edu.quametra.extension.toAppointmentDateFormat
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.create.CreateAdvisingAppointmentSessionActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.time_slot.AdvisingAppointmentSelectTimeSlotActivity

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

import whiz.u.library.data.view_model.AdvisingAppointmentSessionViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advising_appointment.sessions.AdvisingAppointmentSessionsActivityView

class AdvisingAppointmentSessionsActivity  : BaseActivity() {

    /**
     * Request code that onActivityResult matches to tell a finished create-session screen from
     * other results.
     */
    val REQUEST_CREATE_APPOINTMENT = 0x02

    private val viewModel: AdvisingAppointmentSessionViewModel by viewModel()

    /**
     * A missing extra gives an empty title rather than null.
     */
    private val sessionTitle: String by lazy {
        this.intent?.getStringExtra("title") ?: ""
    }

    private val appointmentId: Long by lazy {
        // A missing extra gives 0, and that id is still used for loading and for the extras passed
        // to the next screens.
        this.intent?.getLongExtra("appointmentId", 0) ?: 0
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(au.edu.quametra.R.layout.activity_advising_appointment_sessions)
        initView()
        viewModel.listSessions(appointmentId)
    }

    override fun observeView() {
        viewModel.state.sessionLoading.observe(this) {
            val view = findViewById<AdvisingAppointmentSessionsActivityView>(R.id.vAdvisingAppointmentSession)
            view.setSwipeRefreshLoading(it)
        }

        viewModel.state.viewRendering.observe(this) {
            val view = findViewById<AdvisingAppointmentSessionsActivityView>(R.id.vAdvisingAppointmentSession)
            view.setLastUpdateText(it)
        }
    }

    override fun observeData() {
        viewModel.sessions.observe(this) {
            // Null emissions are skipped; each non-null list calls init again with the same
            // callbacks.
            if (it != null) {
                val view = findViewById<AdvisingAppointmentSessionsActivityView>(R.id.vAdvisingAppointmentSession)
                view.init(
                    this,
                    sessionTitle,
                    it,
                    onRefresh = {
                        viewModel.listSessions(appointmentId)
                    },
                    onSessionClick = {
                        startActivity<AdvisingAppointmentSelectTimeSlotActivity>(
                            "appointmentId" to appointmentId,
                            "sessionId" to it.id,
                            "title" to sessionTitle,
                            "advisingDate" to it.date?.toAppointmentDateFormat()
                        )
                    },
                    onAddSessionClick = {
                        startActivityForResult(
                            Intent(this, CreateAdvisingAppointmentSessionActivity::class.java).apply {
                                // Forwards the same appointment id to the create screen.
                                putExtra("appointmentId", appointmentId)
                            },
                            REQUEST_CREATE_APPOINTMENT
                        )
                    }
                )
            }
        }
    }

    override fun observeError() {
        viewModel.sessionsErrorResponse.observe(this) {
            when (it) {
                // A null error is ignored, so only real error responses show an alert.
                null -> {}
                else -> {
                    showApiResponseAlert(this, it)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CREATE_APPOINTMENT -> {
                when (resultCode) {
                    // Only RESULT_OK reloads, so a cancelled create leaves the shown list as it
                    // is.
                    RESULT_OK -> {
                        viewModel.listSessions(appointmentId)
                    }
                }
            }
        }
    }
}
