/*
 * A bottom-anchored dialog shows a title and icon above a list of contact rows, and reports the
 * tapped contact to a registered listener. newInstance packs the title, contacts and icon URL into
 * the arguments bundle. Lazy properties read these values back when onCreateDialog builds the
 * view. The listener is held only in this instance's field and is not stored in the arguments.
 */
package whiz.u.library.widget.directory.directory_dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import whiz.u.library.R
import whiz.u.library.data.entity.DirectoryContact
import whiz.u.library.widget.general.USparkTextView

class DirectoryDialogFragment : DialogFragment() {

    /**
     * Null until setOnDialogClickListener is called. A tap with no listener is ignored through the
     * safe call.
     */
    private var callBack: DialogOnClickListener? = null

    interface DialogOnClickListener {
        fun onDirectorySelected(contact: DirectoryContact)
    }

    fun setOnDialogClickListener(listener: DialogOnClickListener) {
        this.callBack = listener
    }

    /**
     * Keeps only DirectoryContact elements. If the arguments or the key are missing, the array is
     * empty and no contact rows are shown.
     */
    private val directory: Array<DirectoryContact> by lazy { arguments?.getParcelableArray("directoryContacts")?.filterIsInstance<DirectoryContact>()?.toTypedArray() ?: emptyArray() }
    /**
     * Missing arguments give an empty string rather than null for both title and iconUrl.
     */
    private val title: String by lazy { arguments?.getString("title") ?: "" }
    private val iconUrl: String by lazy { arguments?.getString("iconUrl") ?: "" }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createViewFragment()
        val alertDialog = AlertDialog.Builder(context).create()

        alertDialog.setView(view)
        // With outside touches and cancel both turned off, the close button is the only way to
        // dismiss the dialog.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        setDialogAnimation(alertDialog.window)
        view.findViewById<USparkTextView>(R.id.tvCloseButton).setOnClickListener { alertDialog.dismiss() }

        return alertDialog
    }

    private fun createViewFragment(): View {
        // No parent is passed because the AlertDialog hosts this view through setView.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_directory_dialog, null, false)

        view.findViewById<DirectoryInformationBlock>(R.id.vAdvisorInformationBlock).apply {
            init(title, iconUrl)
        }

        view.findViewById<DirectoryContactBlockGroup>(R.id.vAdvisorContactBlockGroup).apply {
            // callBack is read at tap time, not at build time, so a listener set after the dialog
            // is created still receives taps.
            init(directory.toList()) { contact ->
                callBack?.onDirectorySelected(contact)
            }
        }

        return view
    }

    private fun setDialogAnimation(window: Window?) {
        window?.let {
            it.setBackgroundDrawableResource(R.drawable.bg_directory_dialog)
            it.setGravity(Gravity.BOTTOM)
            it.attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
            // With bottom gravity, this lifts the window 25 pixels up from the bottom edge.
            it.attributes.y = 25
        }
    }

    companion object {
        /**
         * The bundle keys here must match the keys used by the lazy readers above.
         */
        fun newInstance(title: String, directoryContacts: List<DirectoryContact>, iconUrl: String): DirectoryDialogFragment {
            val fragment = DirectoryDialogFragment()

            val bundle = Bundle().apply {
                putParcelableArray("directoryContacts", directoryContacts.toTypedArray())
                putString("title", title)
                putString("iconUrl", iconUrl)
            }

            fragment.arguments = bundle

            return fragment
        }
    }
}
