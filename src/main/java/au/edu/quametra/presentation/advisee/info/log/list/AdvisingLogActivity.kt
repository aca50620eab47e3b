/*
 * Shows one advisee's advising logs and lets the user add a note through a dialog. The advisee
 * arrives as a JSON intent extra that is parsed lazily. The view model is keyed by the advisee's
 * user id, while list and create calls pass the advisee's id. onCreate builds the view and
 * requests the first load, and observers feed loading flags, log lists, create results and errors
 * back into the view. A successful create closes the dialog and reloads the list.
 */
package au.edu.quametra.presentation.advisee.info.log.list

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.activity_advising_log.*
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.Student
import whiz.u.library.data.view_model.AdvisingLogViewModel
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advising_log.create_advising_dialog.CreateAdvisingDialog

class AdvisingLogActivity : BaseActivity(), CreateAdvisingDialog.DialogOnClickListener {
    /**
     * Building the view model reads advisee, so the first access also parses the extra; NONE skips
     * locking, so it must be first touched on one thread.
     */
    private val viewModel: AdvisingLogViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = AdvisingLogViewModel::class) { parametersOf(advisee.userId) }
    }
    private val advisee: Student by lazy {
        val json = intent.getStringExtra("advisee")
        var advisee: Student? = if (json != null) {
            try {
                // Date fields are read with this pattern, which has no time zone part.
                GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(json, Student::class.java)
            } catch (error: Exception) {
                error.printStackTrace()
                null
            }
        } else null
        // Missing or unparsable extra falls back to an empty student
        if (advisee == null) advisee = Student()
        advisee
    }

    /**
     * Kept so that a second tap while the dialog is showing opens no copy, and so that a
     * successful create can dismiss it.
     */
    private var createAdvisingDialog: CreateAdvisingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advising_log)
        initView()
        viewModel.listAdvisingLogs(advisee.id, false)
    }

    override fun initView() {
        vAdvisingLog.init(advisee, {
            // The check is true both when no dialog exists yet and when the earlier one is no
            // longer attached.
            if (createAdvisingDialog?.isAdded != true) {
                createAdvisingDialog = CreateAdvisingDialog.newInstance()
                createAdvisingDialog?.show(
                    supportFragmentManager,
                    "CreateAdvisingDialog"
                )
            }
        }) {
            // The second callback reloads with the flag set to true, unlike the first load in
            // onCreate.
            viewModel.listAdvisingLogs(advisee.id, true)
        }
    }

    override fun observeView() {
        viewModel.state.advisingLogLoading.observe(this, Observer {
            vAdvisingLog.setSwipeRefreshLayout(it)
        })
        viewModel.state.createAdvisingLogLoading.observe(this, Observer {
            // Only true shows the dialog, so a null value dismisses it.
            if (it == true) loadingDialog.show()
            else loadingDialog.dismiss()
        })
        viewModel.state.viewRendering.observe(this, Observer {
            it?.let { vAdvisingLog.setLatestUpdatedText(it) }
        })
    }

    override fun observeData() {
        viewModel.advisingLogs.observe(this, Observer { advisingLogs ->
            advisingLogs?.let { vAdvisingLog.renderAdvisingLogs(it) }
        })

        viewModel.createAdvisingLogResponse.observe(this, Observer { apiResult ->
            apiResult?.let {
                // On failure the dialog stays open and only an alert with the result message
                // appears.
                if (it.isSuccess) {
                    createAdvisingDialog?.dismiss()
                    viewModel.listAdvisingLogs(advisee.id, true)
                } else alert(it.message) {
                    positiveButton(android.R.string.ok) {}
                }.show()
            }
        })
    }

    override fun observeError() {
        viewModel.advisingLogErrorResponse.observe(this, Observer { response ->
            response?.let { showApiResponseAlert(it) }
        })
    }

    override fun onCreateAdvisingLogClickedListener(note: String, dialog: Dialog) {
        // Empty and whitespace-only notes are rejected here and never reach the view model.
        if (note.isBlank()) {
            alert {
                titleResource = R.string.advisee_advising_note_empty_alert_title
                messageResource = R.string.advisee_advising_note_empty_alert_description
                positiveButton(android.R.string.ok) {}
            }.show()
        } else {
            viewModel.createAdvisingLog(advisee.id, note)
        }
    }
}
