/*
 * Shows a modal dialog where the user enters an instructor code to request a passcode. The OK
 * handler checks the input and passes it to the view model. Three LiveData observers, registered
 * from initView while the dialog is built, drive the rest. The loading flag shows or hides a
 * progress dialog, a non-null response shows a success alert whose OK closes this dialog, and a
 * non-null error shows an error alert.
 */
package au.edu.quametra.presentation.login.passcode

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.data.extension.toAlertMessage
import kotlinx.android.synthetic.main.dialog_request_passcode.view.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog
import org.jetbrains.anko.okButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RequestPasscodeDialog : DialogFragment() {

    companion object {
        fun newInstance() = RequestPasscodeDialog()
    }

    private var dialogView: View? = null

    /**
     * Resolved through Koin with an empty string as its construction parameter.
     */
    internal val viewModel: RequestPasscodeViewModel by inject { parametersOf("") }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The null parent with attachToRoot false leaves the view unattached so the AlertDialog
        // can host it.
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_request_passcode, null, false)

        // Must follow inflation, because initView works on dialogView through a safe call and
        // would skip all listeners if it were still null.
        initView()

        val builder = AlertDialog.Builder(context!!)
        return builder.create().apply {
            setView(dialogView)
            // With both touch-outside and back cancellation off, the user can leave only through
            // Cancel or the success alert's OK.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    private fun initView() {
        dialogView?.apply {

            tvOk.setOnClickListener {
                val instructorCode = etInstructorCode.text.toString()
                // Empty or whitespace-only codes never reach the view model and show a warning
                // alert instead.
                if (instructorCode.isNotBlank()) {
                    viewModel.requestPasscode(instructorCode)
                } else {
                    activity?.alert {
                        titleResource = R.string.request_passcode_empty_title
                        messageResource = R.string.request_passcode_empty_message
                        okButton {}
                    }?.show()
                }
            }

            tvCancel.setOnClickListener {
                dismiss()
            }
        }

        observeView()
        observeData()
        observeError()
    }

    private fun observeView() {
        viewModel.state.requestPasscodeLoading.observe(this, Observer {
            when (it) {
                true -> {
                    // The first true creates the lazy progress dialog; nothing is shown if no
                    // activity was present at that moment.
                    loadingDialog?.show()
                }
                else -> {
                    loadingDialog?.dismiss()
                }
            }
        })
    }

    private fun observeData() {
        viewModel.requestPasscodeResponse.observe(this, Observer {
            // Null emissions are ignored.
            it?.let {
                activity?.alert {
                    titleResource = R.string.request_passcode_successfully_title
                    messageResource = R.string.request_passcode_successfully_message
                    isCancelable = false
                    activity?.setFinishOnTouchOutside(false)
                    okButton {
                        // Acknowledging success also closes the passcode dialog.
                        dismiss()
                    }
                }?.show()
            }
        })
    }

    private fun observeError() {
        viewModel.requestPasscodeError.observe(this, Observer {
            it?.let {
                // The error is turned into message text using the activity as context.
                activity?.alert(it.toAlertMessage(activity!!)) {
                    okButton {}
                }?.show()
            }
        })
    }

    /**
     * Not cancellable, so only a false loading state hides it.
     */
    private val loadingDialog: ProgressDialog? by lazy {
        activity?.indeterminateProgressDialog(resources.getString(R.string.loading_dialog_title)) {
            setCancelable(false)
        }
    }
}
