/*
 * Lists advising appointments for the term and year taken from the intent. onCreate inflates the
 * layout and configures the view through initView with a refresh callback and a click callback,
 * then calls listAppointments once. Tapping an appointment opens
 * AdvisingAppointmentSessionsActivity for that appointment. The view model's loading and render
 * state drive the swipe-refresh indicator and the last-update text, the appointments data renders
 * the list, and error responses raise an alert.
 */
package au.edu.quametra.presentation.advisee.info.advising_appointment

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.session.AdvisingAppointmentSessionsActivity
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.AdvisingAppointmentViewModel
import whiz.u.library.utility.localize
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advising_appointment.AdvisingAppointmentActivityView

class AdvisingAppointmentActivity : BaseActivity() {

    private val viewModel by viewModel<AdvisingAppointmentViewModel>()

    /**
     * term and year default to 0 when the extras are absent. They are lazy, so the intent is read
     * on first use inside initView.
     */
    private val term by lazy { intent.getIntExtra("term", 0) }
    private val year by lazy { intent.getIntExtra("year", 0) }
    private val screenTitle: String by lazy { intent.getStringExtra("title") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advising_appointment)
        initView()
        viewModel.listAppointments()
    }

    override fun initView() {
        // The title is upper-cased before display. The sessions screen gets the appointment name
        // from localize as its "title" extra, with nameEn as both first and third argument. It
        // also gets the appointment's id under "appointmentId".
        findViewById<AdvisingAppointmentActivityView>(au.edu.R.id.vAdvisingAppointment).init(this, term, year, screenTitle.toUpperCase(),
                { viewModel.listAppointments() },
                { appointment ->
                    startActivity<AdvisingAppointmentSessionsActivity>(
                            "title" to localize(
                                    appointment.nameEn,
                                    appointment.nameTh,
                                    appointment.nameEn
                            ),
                            "appointmentId" to appointment.id
                    )
                })
    }

    override fun observeView() {
        with(viewModel.state) {
            // Each loading change toggles the swipe-refresh spinner, covering both the initial
            // load and pull-to-refresh.
            appointmentsLoading.observe(this@AdvisingAppointmentActivity, Observer {
                findViewById<AdvisingAppointmentActivityView>(au.edu.R.id.vAdvisingAppointment).setSwipeRefreshLoading(it)
            })

            viewRendering.observe(this@AdvisingAppointmentActivity, Observer {
                findViewById<AdvisingAppointmentActivityView>(au.edu.R.id.vAdvisingAppointment).setLastUpdateText(it)
            })
        }
    }

    override fun observeData() {
        viewModel.appointments.observe(this, Observer {
            // Null emissions are skipped, so the last rendered list stays visible.
            it?.let {
                findViewById<AdvisingAppointmentActivityView>(au.edu.R.id.vAdvisingAppointment).renderAppointments(it)
            }
        })
    }

    override fun observeError() {
        viewModel.appointmentsErrorResponse.observe(this, Observer {
            // Only non-null error responses show an alert. The list already shown is left
            // unchanged.
            it?.let {
                showApiResponseAlert(it)
            }
        })
    }
}
