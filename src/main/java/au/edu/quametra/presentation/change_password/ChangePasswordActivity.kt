/*
 * Wires the library's change-password form to ChangePasswordViewModel. Submitting the form starts
 * the request, and its loading state drives the shared loading dialog. A non-null response closes
 * the screen, while a non-null error shows an alert and leaves the form open for another try.
 */
package au.edu.quametra.presentation.change_password

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.ChangePasswordViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.change_password.ChangePasswordActivityView

/**
 * Hosts the library's change-password view and view model; opened from the security settings.
 */
class ChangePasswordActivity : BaseActivity() {

    private val viewModel: ChangePasswordViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run after setContentView because it looks up vChangePassword in this
        // layout.
        setContentView(R.layout.activity_change_password)
        initView()
    }

    override fun initView() {
        // No check is made here; the three entered texts reach the view model unchanged.
        findViewById<ChangePasswordActivityView>(R.id.vChangePassword).init { currentPassword, newPassword, confirmedPassword ->
            viewModel.changePassword(currentPassword, newPassword, confirmedPassword)
        }
    }

    override fun observeView() {
        viewModel.state.changePasswordLoading.observe(this, Observer {
            // A null value counts as not loading, so the dialog is dismissed.
            if (it == true) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })
    }

    override fun observeData() {
        viewModel.response.observe(this, Observer {
            // Only a non-null response finishes the screen.
            if (it != null) {
                finish()
            }
        })
    }

    override fun observeError() {
        viewModel.errorResponse.observe(this, Observer {
            // The alert leaves the screen open, so the user can correct the input and submit
            // again.
            if (it != null) {
                showApiResponseAlert(this, it)
            }
        })
    }
}
