/*
 * Shows a dialog for picking a new status for an advising appointment time slot, given the slot's
 * date-time text, current status and id. Callers use Builder, which checks all three values and
 * then calls newInstance to put them in the arguments Bundle. onCreate reads them from the
 * arguments on first creation, or from saved state after recreation, and onSaveInstanceState
 * writes them back under the same keys. Once the view exists, initInstance shows the date-time and
 * hides the options the current status rules out. It then wires each remaining option to pass a
 * title, the id, the date-time and a target status to the host activity before dismissing.
 */
package whiz.u.library.widget.advising_appointment.time_slot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import whiz.u.library.R
import whiz.u.library.data.enumeration.AdvisingAppointmentSlotApiStatus
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentChangeSlotStatusDialog : DialogFragment() {
    /**
     * Filled in onCreate from the arguments or from saved state, and read in initInstance after
     * the view is created.
     */
    private var slotDateTime: String? = null
    private var slotStatus: String? = null
    private var dialogClickListener: DialogOnClickListener? = null
    /**
     * While this is null, initInstance attaches no click handlers, including the one on close.
     */
    private var slotId: Long? = null

    /**
     * The host activity must implement this, because initInstance casts the activity to it.
     */
    interface DialogOnClickListener {
        fun showSlotClickedAlert(confirmationTitle: String, slotId: Long, slotDateTime: String?, slotApiStatus: String)
    }

    class Builder {
        private var slotDateTime: String? = null
        private var slotStatus: String? = null
        private var slotId: Long? = null
        fun slotDateTime(slotDateTime: String): Builder {
            this.slotDateTime = slotDateTime
            return this
        }

        fun slotStatus(slotStatus: String): Builder {
            this.slotStatus = slotStatus
            return this
        }

        fun slotId(slotId: Long): Builder {
            this.slotId = slotId
            return this
        }

        /**
         * Throws NullPointerException naming the first unset value, so a dialog made here always
         * carries all three arguments.
         */
        fun build(): AdvisingAppointmentChangeSlotStatusDialog {
            val slotDateTime = this.slotDateTime ?: throw NullPointerException("SlotDateTime can't be null")
            val slotStatus = this.slotStatus ?: throw NullPointerException("Slot status can't be null")
            val slotId = this.slotId ?: throw NullPointerException("Slot id can't be null")
            return newInstance(slotDateTime, slotStatus, slotId)
        }
    }

    companion object {
        /**
         * These keys must match the ones read in onInitInstance and onRestoreInstanceState.
         */
        fun newInstance(slotDateTime: String, slotStatus: String, slotId: Long): AdvisingAppointmentChangeSlotStatusDialog {
            val dialog = AdvisingAppointmentChangeSlotStatusDialog()
            val args = Bundle()
            args.putString("slotDateTime", slotDateTime)
            args.putString("slotStatus", slotStatus)
            args.putLong("slotId", slotId)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog window exists: the dialog spans the full width
        // and is only as tall as its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null state means first creation, so values come from the arguments; after recreation,
        // the saved state is used.
        if (savedInstanceState == null) {
            arguments?.let { onInitInstance(it) }
        } else {
            onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("slotDateTime", slotDateTime)
        outState.putString("slotStatus", slotStatus)
        // slotId is written only when it is set. A null date-time or status is still stored under
        // its key.
        slotId?.let { outState.putLong("slotId", it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_advising_appointment_change_time_slot_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    private fun onInitInstance(bundle: Bundle) {
        slotDateTime = bundle.getString("slotDateTime")
        slotStatus = bundle.getString("slotStatus")
        // newInstance always puts this key, so the Bundle default of 0 is not reached on this
        // path.
        slotId = bundle.getLong("slotId")
    }

    private fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        slotDateTime = savedInstanceState?.getString("slotDateTime")
        slotStatus = savedInstanceState?.getString("slotStatus")
        // Bundle.getLong returns 0 when the key is absent, so slotId is non-null after any
        // restore.
        slotId = savedInstanceState?.getLong("slotId")
    }

    private fun initInstance() {
        // Throws if the activity does not implement DialogOnClickListener, or if there is no
        // activity.
        dialogClickListener = activity as DialogOnClickListener
        with(requireView().findViewById<USparkTextView>(R.id.tvMessage)) {
            text = slotDateTime
        }
        // When the student slot status is AVAILABLE, remove available option UI
        if (slotStatus == AdvisingAppointmentSlotApiStatus.AVAILABLE.status) {
            // For an AVAILABLE slot, only the cancel and close options stay visible.
            with(requireView().findViewById<USparkTextView>(R.id.tvAvailableStatus)) {
                visibility = View.GONE
            }
            with(requireView().findViewById<USparkTextView>(R.id.tvCompleteStatus)) {
                visibility = View.GONE
            }
            with(requireView().findViewById<USparkTextView>(R.id.tvAbsentStatus)) {
                visibility = View.GONE
            }
        }
        // When the student slot status is BOOKED, remove available option UI
        else if (slotStatus == AdvisingAppointmentSlotApiStatus.BOOKED.status) {
            // For a BOOKED slot, the complete, cancel and absent options stay visible.
            with(requireView().findViewById<USparkTextView>(R.id.tvAvailableStatus)) {
                visibility = View.GONE
            }
        }
        // When the student slot status is CANCELLED, remove cancel option UI
        else if (slotStatus == AdvisingAppointmentSlotApiStatus.CANCELLED.status) {
            // For a CANCELLED slot, only the available and close options stay visible. Any other
            // status, null included, hides nothing.
            with(requireView().findViewById<USparkTextView>(R.id.tvCancelStatus)) {
                visibility = View.GONE
            }
            with(requireView().findViewById<USparkTextView>(R.id.tvCompleteStatus)) {
                visibility = View.GONE
            }
            with(requireView().findViewById<USparkTextView>(R.id.tvAbsentStatus)) {
                visibility = View.GONE
            }
        }
        // Each option reports its own target status, for example tapping complete sends COMPLETED
        // with its title string, and then closes the dialog.
        slotId?.let { sId ->
            requireView().findViewById<USparkTextView>(R.id.tvAvailableStatus).setOnClickListener {
                dialogClickListener?.showSlotClickedAlert(
                    resources.getString(R.string.advising_appointment_change_slot_status_available_title),
                    sId,
                    slotDateTime,
                    AdvisingAppointmentSlotApiStatus.AVAILABLE.status
                )
                // The dialog only forwards the choice. The activity's showSlotClickedAlert handles
                // confirmation, and the dialog dismisses itself right after the call.
                dismiss()
            }
            requireView().findViewById<USparkTextView>(R.id.tvCompleteStatus).setOnClickListener {
                dialogClickListener?.showSlotClickedAlert(
                    resources.getString(R.string.advising_appointment_change_slot_status_complete_title),
                    sId,
                    slotDateTime,
                    AdvisingAppointmentSlotApiStatus.COMPLETED.status
                )
                dismiss()
            }
            requireView().findViewById<USparkTextView>(R.id.tvCancelStatus).setOnClickListener {
                dialogClickListener?.showSlotClickedAlert(
                    resources.getString(R.string.advising_appointment_change_slot_status_cancel_title),
                    sId,
                    slotDateTime,
                    AdvisingAppointmentSlotApiStatus.CANCELLED.status
                )
                dismiss()
            }
            requireView().findViewById<USparkTextView>(R.id.tvAbsentStatus).setOnClickListener {
                dialogClickListener?.showSlotClickedAlert(
                    resources.getString(R.string.advising_appointment_change_slot_status_absent_title),
                    sId,
                    slotDateTime,
                    AdvisingAppointmentSlotApiStatus.ABSENT.status
                )
                dismiss()
            }
            requireView().findViewById<USparkTextView>(R.id.tvClose).setOnClickListener {
                // Close only dismisses the dialog and reports nothing to the activity.
                dismiss()
            }
        }
    }
}
