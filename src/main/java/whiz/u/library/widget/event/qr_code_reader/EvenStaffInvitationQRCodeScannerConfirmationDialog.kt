/*
 * Shows a bottom-anchored, non-cancelable confirmation dialog with an attendee's photo, code and
 * name, and reports the user's confirm or cancel choice to the hosting activity. Values enter
 * through the Builder or newInstance as fragment arguments. They are copied into the three fields
 * in onCreate, written back out in onSaveInstanceState, and bound to the inflated view in
 * onViewCreated. Window styling is applied in onCreateView and the full-width size in onStart.
 * Both buttons notify the listener first and then dismiss the dialog.
 */
package whiz.u.library.widget.event.qr_code_reader

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class EvenStaffInvitationQRCodeScannerConfirmationDialog: DialogFragment() {
    //--- Variables ---//
    var attendeeImage: String? = null
    var attendeeStudentCode: String? = null
    var attendeeFullName: String? = null

    //--- Interfaces ---//
    var dialogClickListener: DialogOnClickListener? = null
    /**
     * Implemented by the hosting activity, which initInstance casts to this type; each method
     * receives the clicked card view.
     */
    interface DialogOnClickListener {
        fun onDialogPositiveClickListener(v: View)
        fun onDialogNegativeClickListener(v: View)
    }

    //--- Default Fragment Functions ---//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation reads the arguments, and a recreation reads the saved bundle instead.
        // With no arguments on first creation, all three fields stay null, so the view shows the
        // placeholder image and empty text.
        if (savedInstanceState == null) arguments?.let { onInitInstance(it) }
        else onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("attendeeImage", attendeeImage)
        outState.putString("attendeeStudentCode", attendeeStudentCode)
        outState.putString("attendeeFullName", attendeeFullName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.let {
            // Touches outside the dialog and the back key are both ignored, so the dialog closes
            // only through its two buttons.
            it.setCanceledOnTouchOutside(false)
            isCancelable = false
            setDialogAnimation(it.window)
        }
        return inflater.inflate(R.layout.view_event_staff_invitation_qrcode_confirm_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists and is shown. The width fills the screen
        // while the height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    //--- Effective Constructor Life Cycle Functions ---//
    private fun onInitInstance(b: Bundle) {
        attendeeImage = b.getString("attendeeImage")
        attendeeStudentCode = b.getString("attendeeStudentCode")
        attendeeFullName = b.getString("attendeeFullName")
    }

    private fun onRestoreInstanceState(b: Bundle?){
        attendeeImage = b?.getString("attendeeImage")
        attendeeStudentCode = b?.getString("attendeeStudentCode")
        attendeeFullName = b?.getString("attendeeFullName")
    }

    //--- Init View ---//
    private fun initInstance() {
        // The host activity must implement DialogOnClickListener, or this cast throws
        // ClassCastException. Any listener assigned to the field earlier is replaced here.
        dialogClickListener = activity as DialogOnClickListener

        requireView().findViewById<CardView>(R.id.cvSave).setCardBackgroundColor(AppColor.Primary().v500)
        // Confirm calls the positive callback and then closes the dialog; cancel below does the
        // same with the negative callback.
        requireView().findViewById<CardView>(R.id.cvSave).setOnClickListener {
            dialogClickListener?.onDialogPositiveClickListener(it)
            dismiss()
        }
        requireView().findViewById<CardView>(R.id.lyCancel).setOnClickListener {
            dialogClickListener?.onDialogNegativeClickListener(it)
            dismiss()
        }

        // A null, empty or whitespace-only image falls back to the bundled placeholder drawable,
        // so the non-null assertion on the next line never sees null.
        if(attendeeImage.isNullOrBlank()) requireView().findViewById<ImageView>(R.id.ivProfile).show(R.drawable.ic_male_circular)
        else requireView().findViewById<ImageView>(R.id.ivProfile).show(attendeeImage!!)

        requireView().findViewById<USparkTextView>(R.id.tvAttendeeCode).text = attendeeStudentCode
        requireView().findViewById<USparkTextView>(R.id.tvAttendeeName).text = attendeeFullName
    }

    private fun setDialogAnimation(window: Window?) {
        window?.apply {
            // Background, bottom gravity and the window animation style are set on the window
            // before its content is inflated, because this runs from onCreateView.
            setBackgroundDrawableResource(R.drawable.bg_event_detail)
            setGravity(Gravity.BOTTOM)
            attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
        }
    }

    /* Properties Builder */

    class Builder {
        var attendeeImage: String? = null
        var attendeeStudentCode: String? = null
        var attendeeFullName: String? = null

        /**
         * The parameters are non-null, but the fields stay nullable so that build() still works if
         * this is never called.
         */
        fun attendee(attendeeImage: String, attendeeCode: String, attendeeFullName: String) = apply {
            this.attendeeImage = attendeeImage
            this.attendeeStudentCode = attendeeCode
            this.attendeeFullName = attendeeFullName
        }

        /**
         * Unset fields become empty strings. For example, calling build() alone yields three empty
         * values, so the dialog shows the placeholder image and blank text.
         */
        fun build() = newInstance(
            attendeeImage ?: "",
            attendeeStudentCode ?: "",
            attendeeFullName ?: ""
        )
    }

    companion object {
        /**
         * The values are stored in the arguments bundle and carried through the saved state,
         * so they are restored after the fragment is recreated.
         */
        fun newInstance(attendeeImage: String, attendeeStudentCode: String, attendeeFullName: String) =
            EvenStaffInvitationQRCodeScannerConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putString("attendeeImage", attendeeImage)
                    putString("attendeeStudentCode", attendeeStudentCode)
                    putString("attendeeFullName", attendeeFullName)
                }
            }
    }
}
