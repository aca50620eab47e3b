/*
 * Shows terms and conditions from the injected view model and lets the user accept or cancel.
 * onCreate wires the buttons, then requests the text. Both loading flags drive one shared dialog.
 * A loaded result is rendered as HTML, a successful accept replaces this screen with MainActivity,
 * and any error shows an alert.
 */
package au.edu.quametra.presentation.term_condition

import android.os.Build
import android.os.Bundle
import android.text.Html
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.util.logout
import kotlinx.android.synthetic.main.activity_terms_and_condition.*
import org.jetbrains.anko.startActivity
import org.koin.android.ext.android.inject
import whiz.u.library.utility.showApiResponseAlert

class TermAndConditionActivity : BaseActivity() {

    private val viewModel: TermAndConditionViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_condition)

        initView()

        viewModel.getTermAndCondition()
    }

    override fun initView() {
        tvAccept.setOnClickListener {
            viewModel.acceptTermAndCondition()
        }
        tvCancel.setOnClickListener {
            // Cancel goes through logout() rather than the view model.
            logout()
        }
    }

    override fun observeView() {
        listOf(
            viewModel.state.termAndConditionLoading,
            viewModel.state.acceptTermAndConditionLoading
        ).forEach {
            it.observe(this, Observer {
                // Each flag shows or dismisses the one shared dialog on its own change; a null
                // value counts as not loading.
                if (it == true) loadingDialog.show() else loadingDialog.dismiss()
            })
        }
    }

    override fun observeData() {
        viewModel.termAndConditionResponse.observe(this, Observer {
            it?.let {
                renderTermAndCondition(it.termAndCondition)
            }
        })

        viewModel.acceptTermAndConditionResponse.observe(this, Observer {
            it?.let {
                // Finishing first means back navigation from MainActivity does not return to this
                // screen.
                finish()
                startActivity<MainActivity>()
            }
        })
    }

    private fun renderTermAndCondition(termAndCondition: String) {
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices fall back to the single-argument
        // overload.
        tvTermsAndCondition.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(termAndCondition, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(termAndCondition)
        }
    }

    override fun observeError() {
        viewModel.errorResponse.observe(this, Observer {
            it?.let {
                showApiResponseAlert(it)
            }
        })
    }
}
