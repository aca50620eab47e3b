/*
 * Shows a semester's three advising flags as toggle rows and reports every toggle back to the
 * owner. init stores the advisee and a working AdvisingStatus, then fills the header and the three
 * rows. Each row's callback writes its new value into that working status and submits the whole
 * status with the advisee's id. updateCurrentAdvisingStatus later swaps in a new working status,
 * so later toggles build on it, but it does not redraw the rows or the header.
 */
package whiz.u.library.widget.advisee.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_advisee_status.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toLocalizedYear

class AdviseeStatusView : ConstraintLayout {
    /**
     * Working status that every toggle mutates and submits; init and updateCurrentAdvisingStatus
     * replace it.
     */
    private var updatingAdvisingStatus = AdvisingStatus()
    private var advisee: Student? = null

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisee_status)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_advisee_status)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advisee_status)
    }

    fun init(
        advisee: Student?,
        advisingStatus: AdvisingStatus,
        onAdvisingStatusSubmitted: (Long, AdvisingStatus) -> Unit,
    ) {
        this.advisee = advisee
        // The passed object is kept as is rather than copied, so toggles change its flags in place
        // for the caller as well.
        updatingAdvisingStatus = advisingStatus

        clAdvisingStatus.visibility = View.VISIBLE
        val isAdvised = updatingAdvisingStatus.isAdvised
        val isRegistrationAllowed = updatingAdvisingStatus.isRegistrationAllowed
        val isPaymentAllowed = updatingAdvisingStatus.isPaymentAllowed

        tvAdvisingStatusHeader.text = resources.getString(
            R.string.advisee_menu_header_advising_status,
            updatingAdvisingStatus.semester?.term.toString(),
            updatingAdvisingStatus.semester?.academicYear.toString().toLocalizedYear()
        )

        vIsAdvised.init(
            resources.getString(R.string.advisee_menu_advising_status_is_advised),
            isAdvised
        ) {
            updatingAdvisingStatus.isAdvised = it
            submitAdvisingStatus(onAdvisingStatusSubmitted)
        }

        vIsRegistrationAllowed.init(
            resources.getString(R.string.advisee_menu_advising_status_is_registration_allowed),
            isRegistrationAllowed
        ) {
            updatingAdvisingStatus.isRegistrationAllowed = it
            submitAdvisingStatus(onAdvisingStatusSubmitted)
        }

        vIsPaymentAllowed.init(
            resources.getString(R.string.advisee_menu_advising_status_is_payment_allowed),
            isPaymentAllowed
        ) {
            updatingAdvisingStatus.isPaymentAllowed = it
            submitAdvisingStatus(onAdvisingStatusSubmitted)
        }
    }

    fun updateCurrentAdvisingStatus(advisingStatus: AdvisingStatus) {
        // Only the three flags are carried over; any other AdvisingStatus property takes whatever
        // default the constructor gives it.
        updatingAdvisingStatus = AdvisingStatus(
            isAdvised = advisingStatus.isAdvised,
            isRegistrationAllowed = advisingStatus.isRegistrationAllowed,
            isPaymentAllowed = advisingStatus.isPaymentAllowed
        )
    }

    private fun submitAdvisingStatus(onAdvisingStatusSubmitted: (Long, AdvisingStatus) -> Unit) {
        // With no advisee set, a toggle still changes the working status, but nothing is
        // submitted.
        advisee?.let {
            onAdvisingStatusSubmitted(it.id, updatingAdvisingStatus)
        }
    }
}
