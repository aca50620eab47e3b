/*
 * Shows a member's code and name in a dialog with Present, Late and Absent choices, and reports
 * the chosen status to the host activity through OnAttendanceCheckingOptionListener. newInstance
 * packs the member data into the fragment arguments, the lazy properties read it back, and
 * onCreateDialog builds the view from it. The option that matches the current status is dimmed and
 * gets no click handler, so only a different status can be sent.
 */
package whiz.u.library.widget.attendance.check

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import whiz.u.library.R
import whiz.u.library.data.enumeration.AttendanceStatus
import whiz.u.library.widget.general.USparkTextView

class AttendanceCheckingOptionDialog : DialogFragment() {

    companion object {

        /**
         * Values go into the arguments bundle rather than constructor fields, so they are restored
         * when the system recreates the fragment. The keys must match the ones the lazy properties
         * below read.
         */
        fun newInstance(memberId: Long, code: String, firstName: String, lastName: String, status: String): AttendanceCheckingOptionDialog {
            val fragment = AttendanceCheckingOptionDialog()
            val bundle = Bundle()

            with(bundle) {
                putLong("memberId", memberId)
                putString("code", code)
                putString("firstName", firstName)
                putString("lastName", lastName)
                putString("status", status)
            }; fragment.arguments = bundle

            return fragment
        }

    }

    /**
     * Set in onAttach only when the host activity implements the interface. Otherwise it stays
     * null, and option taps just dismiss the dialog without reporting anything.
     */
    private var listener: OnAttendanceCheckingOptionListener? = null

    /**
     * Each value is read once, on first access. Missing arguments give 0L or an empty string
     * instead of failing.
     */
    private val memberId by lazy { arguments?.getLong("memberId", 0)?: 0L }
    private val code by lazy { arguments?.getString("code")?: "" }
    private val firstName by lazy { arguments?.getString("firstName")?: "" }
    private val lastName by lazy { arguments?.getString("lastName")?: "" }
    private val status by lazy { arguments?.getString("status")?: "" }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnAttendanceCheckingOptionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both the builder and the inflater need a host activity. Without one, creation fails with
        // IllegalStateException.
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_attendance_checking_option, null)

            view.findViewById<USparkTextView>(R.id.tvTitle).apply {
                text = code
            }

            view.findViewById<USparkTextView>(R.id.tvSubTitle).apply {
                text = "${firstName} ${lastName}"
            }

            view.findViewById<USparkTextView>(R.id.tvPresent).apply {
                // The check compares against the enum's status string, so callers must pass the
                // same strings. For example, a status equal to PRESENT.status gives this option
                // alpha 0.5 and no listener, so tapping it leaves the dialog open.
                if (status == AttendanceStatus.PRESENT.status) {
                    alpha = 0.5f
                } else {
                    alpha = 1F
                    setOnClickListener {
                        listener?.onAttendanceStatusChanged(memberId, AttendanceStatus.PRESENT.status)
                        // dismissAllowingStateLoss still dismisses after the host has saved its
                        // state, where a plain dismiss would throw.
                        dismissAllowingStateLoss()
                    }
                }
            }

            view.findViewById<USparkTextView>(R.id.tvLate).apply {
                if (status == AttendanceStatus.LATE.status) {
                    alpha = 0.5f
                } else {
                    alpha = 1F
                    setOnClickListener {
                        listener?.onAttendanceStatusChanged(memberId, AttendanceStatus.LATE.status)
                        dismissAllowingStateLoss()
                    }
                }
            }

            view.findViewById<USparkTextView>(R.id.tvAbsent).apply {
                // A blank status counts as absent. With status "", Absent is dimmed and not
                // clickable, while Present and Late stay active.
                if (status.isBlank() || status == AttendanceStatus.ABSENT.status) {
                    alpha = 0.5f
                } else {
                    alpha = 1F
                    setOnClickListener {
                        listener?.onAttendanceStatusChanged(memberId, AttendanceStatus.ABSENT.status)
                        dismissAllowingStateLoss()
                    }
                }
            }

            // Cancel closes the dialog without notifying the listener.
            view.findViewById<USparkTextView>(R.id.tvCancel).apply {
                setOnClickListener {
                    dismissAllowingStateLoss()
                }
            }

            builder.setView(view)
            return builder.create()?:throw IllegalStateException()


        } ?: run {
            throw IllegalStateException()
        }
    }

    interface OnAttendanceCheckingOptionListener {
        fun onAttendanceStatusChanged(memberId: Long, status: String)
    }
}
