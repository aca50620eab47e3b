/*
 * Collects a free-text note in a dialog and hands it, with the dialog itself, to the hosting
 * activity, which must implement DialogOnClickListener. The note lives in notedContent, which is
 * saved under "notedContent" and read back in onCreate when the fragment is recreated.
 * onViewCreated wires the buttons once the layout exists, and onStart sizes and styles the window
 * each time the dialog starts.
 */
package whiz.u.library.widget.advising_log.create_advising_dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.convertDPtoPX
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class CreateAdvisingDialog : DialogFragment() {

    interface DialogOnClickListener {
        fun onCreateAdvisingLogClickedListener(note: String, dialog: Dialog)
    }

    private var callBack: DialogOnClickListener? = null
    private var notedContent: String? = null

    companion object {
        fun newInstance() = CreateAdvisingDialog()
    }

    override fun onStart() {
        super.onStart()

        val metrics = resources.displayMetrics

        // The window exists only once the dialog is created, hence the null-safe calls here in
        // onStart. Width is the screen width less 32 dp in pixels, and height is half the screen:
        // a 1080x1920 px screen gives a height of 960.
        dialog?.window?.setLayout(
            metrics.widthPixels - 32.convertDPtoPX(metrics),
            metrics.heightPixels / 2
        )
        // Together with requestFocus on the note field, this makes the keyboard show as soon as
        // the dialog opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The bundle is null on first creation, so restoring happens only after recreation.
        savedInstanceState?.let {
            onRestoreInstanceState(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_new_advising_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // notedContent is set only when Create is tapped, so before that a null value is saved.
        outState.putString("notedContent", notedContent)

    }

    private fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        notedContent = savedInstanceState?.getString("notedContent")
    }

    private fun initInstance() {
        // The cast throws if the host activity does not implement DialogOnClickListener.
        callBack = activity as DialogOnClickListener

        requireView().findViewById<USparkTextView>(R.id.tvCreate)
            .setOnClickListener {
                // The text is read at tap time, so an empty field sends "". The dialog is not
                // dismissed here; the listener gets it and decides.
                notedContent = requireView()
                    .findViewById<USparkEditText>(R.id.etAdvisingNote)
                    .text
                    .toString()

                callBack?.onCreateAdvisingLogClickedListener(
                    notedContent!!,
                    dialog!!
                )
            }

        requireView().findViewById<USparkTextView>(R.id.tvCancel)
            .setTextColor(AppColor.Accents.Red().v500)

        requireView().findViewById<USparkTextView>(R.id.tvCancel)
            .setOnClickListener {
                // Cancel closes the dialog without calling the listener.
                dialog?.dismiss()
            }

        requireView().findViewById<USparkEditText>(R.id.etAdvisingNote)
            .requestFocus()
    }
}
