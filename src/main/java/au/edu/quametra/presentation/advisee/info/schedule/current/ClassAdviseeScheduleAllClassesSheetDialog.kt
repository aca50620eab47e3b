/*
 * Shows, in a bottom sheet, every class of one advisee in one semester. newInstance stores both
 * ids in the arguments, and the lazy properties read them back. onViewCreated wires the view and
 * the LiveData observers, then asks CurrentScheduleViewModel for the classes. The loading flag
 * shows or hides a progress dialog, a response fills vClassScheduleAllClasses with its courses,
 * and an error response raises an alert. Once the dialog is shown, the sheet opens fully expanded,
 * and collapsing it closes the dialog.
 */
package au.edu.quametra.presentation.advisee.info.schedule.current

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlinx.android.synthetic.main.dialog_fragment_class_schedule_all_classes.*
import org.jetbrains.anko.indeterminateProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import au.edu.quametra.R
import whiz.u.library.data.view_model.CurrentScheduleViewModel
import whiz.u.library.extension.toDP
import whiz.u.library.utility.showApiResponseXAlert

class ClassAdviseeScheduleAllClassesSheetDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * The keys must match the ones read by adviseeId and semesterId, or both ids fall back to
         * 0.
         */
        fun newInstance(semesterId: Long, adviseeId: Long) =
            ClassAdviseeScheduleAllClassesSheetDialog().apply {
                arguments = Bundle().apply {
                    putLong("adviseeId", adviseeId)
                    putLong("semesterId", semesterId)
                }
            }
    }

    /**
     * The view model gets the advisee id as a string parameter, so adviseeId is read when the view
     * model is first used.
     */
    private val viewModel: CurrentScheduleViewModel by viewModel {
        parametersOf(
            adviseeId.toString()
        )
    }

    /**
     * This is null while the fragment has no context, so every call on it is null-safe. Being
     * non-cancelable, it goes away only when the loading flag turns false.
     */
    val loadingDialog: ProgressDialog? by lazy {
        context?.indeterminateProgressDialog(
            resources.getString(R.string.general_alertmessage_pleasewait_title)
        ) {
            setCancelable(false)
        }
    }

    /**
     * Gives 0 if there is no arguments bundle, and Bundle.getLong also gives 0 for a missing key.
     */
    private val adviseeId by lazy {
        arguments?.getLong("adviseeId") ?: 0
    }
    private val semesterId by lazy {
        arguments?.getLong("semesterId") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.dialog_fragment_class_schedule_all_classes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity, the view and observers are not set up, but the request below is
        // still made.
        activity?.let {
            initView()
            observeView()
            observeData()
            observeError()
        }
        viewModel.getAllClasses(adviseeId, semesterId, true)

        // Sheet setup waits until the dialog is shown, when design_bottom_sheet can be found.
        dialog?.setOnShowListener {
            validateDialog()
        }
    }

    private fun validateDialog() {
        (dialog as? BottomSheetDialog)?.let {
            val bottomSheet =
                dialog!!.findViewById<FrameLayout>(
                    R.id.design_bottom_sheet
                )

            // Leaves 20dp of space above the sheet.
            it.window?.decorView?.setPadding(0, 20.toDP(context!!.applicationContext), 0, 0)

            BottomSheetBehavior.from(bottomSheet).apply {
                // Opening expanded skips the peek height, and the callback below turns any
                // collapse into a dismiss, so the sheet is never left half shown.
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }

                    // Dragging the sheet down to its collapsed state closes the dialog
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                            dismiss()
                    }
                })
            }
        }
    }

    private fun initView() {
        // The view's close action closes the whole sheet.
        vClassScheduleAllClasses.init {
            dismiss()
        }
    }

    private fun observeView() {
        viewModel.state.scheduleLoading.observe(this, Observer {
            // Comparing with true treats a null flag as not loading, so the dialog is dismissed.
            if (it == true) {
                loadingDialog?.show()
            } else {
                loadingDialog?.dismiss()
            }
        })
    }

    private fun observeData() {
        viewModel.allClassResponse.observe(this, Observer {
            // A null response is ignored, so the list last rendered stays on screen.
            it?.let {
                vClassScheduleAllClasses.renderData(it.courses)
            }
        })
    }

    private fun observeError() {
        viewModel.allClassErrorResponse.observe(this, Observer {
            it?.let {
                showApiResponseXAlert(activity, it)
            }
        })
    }

    /**
     * Uses the app's own bottom sheet style for this dialog.
     */
    override fun getTheme(): Int =
        R.style.BaseBottomSheetDialog
}
