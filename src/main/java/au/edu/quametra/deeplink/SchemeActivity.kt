/*
 * Receives a deep link and, for a grade link with a numeric id, loads the advisee and opens the
 * grade list. When the link starts a fresh task, it first sends the link's authority and id to
 * LoginActivity and finishes. When it is opened again with those as extras, the extras are used
 * instead of the URI. A shared loading dialog follows two view-model flags. A lookup error shows
 * an alert whose only way out closes the screen.
 */
package au.edu.quametra.deeplink

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity
import au.edu.quametra.presentation.login.LoginActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.enumeration.DeepLinkAuthority
import whiz.u.library.data.view_model.SchemeViewModel

class SchemeActivity : BaseActivity() {
    /**
     * The view model gets the id read from the link URI, not from the extras.
     */
    private val viewModel: SchemeViewModel by viewModel { parametersOf(studentId) }

    /**
     * These keys match the extras the task-root branch sends to LoginActivity; a missing extra
     * becomes an empty string.
     */
    private val deepLinkAuthority: String by lazy { intent?.getStringExtra("deepLinkAuthority") ?: "" }
    private val deepLinkParameter: String by lazy { intent?.getStringExtra("deepLinkParameter") ?: "" }
    private val authority: String by lazy { intent?.data?.authority ?: "" }
    /**
     * A link ending in "?id=42" gives "42". A link without a URI or without that parameter gives
     * "".
     */
    private val studentId: String by lazy { intent?.data?.getQueryParameter("id") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    override fun initView() {
        // isTaskRoot is true when no other activity sits below this one in the task.
        if (isTaskRoot) {
            startActivity<LoginActivity>(
                    "deepLinkAuthority" to authority,
                    "deepLinkParameter" to studentId)
            finish()
        } else {
            // Extras are used only when both are non-blank; otherwise the URI values are used.
            if (deepLinkAuthority.isNotBlank() && deepLinkParameter.isNotBlank())
                handleDeeplink(deepLinkAuthority, deepLinkParameter)
            else {
                handleDeeplink(authority, studentId)
            }
        }
    }

    override fun observeView() {
        val state = viewModel.state

        // Both flags drive one dialog, so either flag turning false dismisses it even if the other
        // is still true.
        listOf(state.minimumVersionLoading, state.adviseeInfoLoading).forEach {
            it.observe(this, Observer {
                if (it == true) {
                    loadingDialog.show()
                } else {
                    loadingDialog.dismiss()
                }
            })
        }
    }

    override fun observeData() {
        viewModel.adviseeInfo.observe(this, Observer {
            it?.let {
                startActivity<GradeListActivity>("advisee" to it)
                finish()
            }
        })
    }

    override fun observeError() {
        viewModel.adviseeInfoErrorResponse.observe(this, Observer {
            if (it != null) {
                showAdviseeNotFound()
            }
        })
    }

    private fun showAdviseeNotFound() {
        alert {
            message = resources.getString(R.string.advisee_menu_advisee_not_found)
            positiveButton(android.R.string.ok) {
                finish()
            }
            // With cancelling disabled, pressing OK is the only way out, and that finishes the
            // screen.
            isCancelable = false
        }.show()
    }

    /**
     * Handle deeplink
     */
    private fun handleDeeplink(authorityType: String, param: String?) {
        // Any authority other than the grade type closes the screen without a message.
        if (authorityType == DeepLinkAuthority.GRADE.type) {
            // For example, "42" becomes 42L, while "abc" or "" becomes null and leads to the
            // not-found alert.
            val id = param?.toLongOrNull()
            if (id != null) {
                viewModel.getAdviseeInfo(id)
            } else {
                showAdviseeNotFound()
            }
        } else
            finish()
    }
}
