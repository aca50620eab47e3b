/*
 * Shows a dialog for one guardian whose user id, full name and pairing status travel in the
 * fragment's argument Bundle, which newInstance fills and the lazy properties read back.
 * onViewCreated takes the host activity as the click listener, then shows either an unpair button
 * when the status matches the PAIRED type or pair and decline buttons otherwise. Every button
 * reports to the listener before dismissing the dialog. The fragment must be built through
 * newInstance, and its activity must implement DialogOnClickListener.
 */
package whiz.u.library.widget.guardian_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_guardian_list_status.view.*
import whiz.u.library.R
import whiz.u.library.data.enumeration.GuardianPairingStatus

class GuardianListStatusDialogFragment : DialogFragment() {

    /**
     * Each argument is read once, on first access; a missing key gives an empty string, so an
     * absent status falls into the pair/decline branch below.
     */
    private val guardianUserId: String by lazy { arguments?.getString(ARGS_GUARDIAN_USER_ID) ?: "" }
    private val guardianFullName: String by lazy {
        arguments?.getString(
            ARGS_GUARDIAN_FULL_NAME
        ) ?: ""
    }
    private val guardianStatus: String by lazy { arguments?.getString(ARGS_GUARDIAN_STATUS) ?: "" }

    private var dialogClickListener: DialogOnClickListener? = null

    companion object {
        private const val ARGS_GUARDIAN_USER_ID = "guardianUserId"
        private const val ARGS_GUARDIAN_FULL_NAME = "guardianFullName"
        private const val ARGS_GUARDIAN_STATUS = "guardianStatus"

        /**
         * Putting the values in arguments rather than fields lets them survive the fragment being
         * recreated by the framework.
         */
        fun newInstance(
            guardianUserId: String,
            guardianFullName: String,
            guardianStatus: String
        ): GuardianListStatusDialogFragment {
            val dialog = GuardianListStatusDialogFragment()
            val args = Bundle()
            args.putString(ARGS_GUARDIAN_USER_ID, guardianUserId)
            args.putString(ARGS_GUARDIAN_FULL_NAME, guardianFullName)
            args.putString(ARGS_GUARDIAN_STATUS, guardianStatus)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then; the dialog spans the full
        // width and is as tall as its content.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_guardian_list_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A plain cast, so a host activity that does not implement the interface throws here
        // rather than silently getting no callbacks.
        dialogClickListener = activity as DialogOnClickListener

        // These raw values stay only in the non-paired case; the paired branch overwrites both
        // with confirmation strings.
        requireView().tvTitle.text = guardianFullName
        requireView().tvMessage.text = guardianStatus

        // The status is compared as a string: only an exact match with PAIRED's type shows unpair,
        // and any other value, including an empty one, shows pair and decline.
        if (guardianStatus == GuardianPairingStatus.PAIRED.type) {
            requireView().tvUnpair.visibility = View.VISIBLE
            requireView().tvPair.visibility = View.GONE
            requireView().tvDecline.visibility = View.GONE

            // The confirmation message has the guardian's name formatted into it.
            requireView().tvMessage.text =
                resources.getString(R.string.guardian_confirm_unpair, guardianFullName)
            requireView().tvTitle.text =
                resources.getString(R.string.guardian_confirm_unpair_title)

            // The id and name passed back come from the arguments, so the host needs no state of
            // its own to know which guardian was chosen.
            requireView().tvUnpair.setOnClickListener {
                dialogClickListener?.onUnpairClicked(guardianUserId, guardianFullName)
                dismiss()
            }
        } else {
            requireView().tvUnpair.visibility = View.GONE
            requireView().tvPair.visibility = View.VISIBLE
            requireView().tvDecline.visibility = View.VISIBLE

            requireView().tvPair.setOnClickListener {
                dialogClickListener?.onPairClicked(guardianUserId, guardianFullName)
                dismiss()
            }
            requireView().tvDecline.setOnClickListener {
                dialogClickListener?.onDeclineClicked(guardianUserId, guardianFullName)
                dismiss()
            }
        }
        // Cancel is wired in both branches and passes no guardian data.
        requireView().tvCancel.setOnClickListener {
            dialogClickListener?.onCancelClicked()
            dismiss()
        }
    }

    interface DialogOnClickListener {
        fun onPairClicked(guardianUserId: String, guardianFullName: String)
        fun onDeclineClicked(guardianUserId: String, guardianFullName: String)
        fun onUnpairClicked(guardianUserId: String, guardianFullName: String)
        fun onCancelClicked()
    }

}
