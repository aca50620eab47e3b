/*
 * Shows all classes of one semester for one user in an expanded bottom sheet. newInstance puts the
 * user and semester ids into the arguments, and lazy properties read them back. onViewCreated
 * wires the custom view and three LiveData observers, then asks the view model for the term's
 * schedule. Loading, result and error values then arrive through those observers. When the dialog
 * is shown, the sheet is restyled, and dragging it down to collapse dismisses it.
 */
package au.edu.quametra.presentation.class_schedule.all_classes

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode
import org.jetbrains.anko.indeterminateProgressDialog
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import au.edu.quametra.R
import whiz.u.library.data.view_model.InstructorClassScheduleViewModel
import whiz.u.library.extension.toDP
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.schedule.block_course.ClassScheduleAllClassesSheetDialogView

class ClassScheduleAllClassesSheetDialog : BottomSheetDialogFragment() {

    /**
     * Created on first access in onViewCreated, so userId is read from the arguments then and
     * passed as the view model's parameter; NONE means no synchronization is done on that first
     * read.
     */
    private val viewModel: InstructorClassScheduleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel {
            parametersOf(
                userId
            )
        }
    }

    /**
     * Resolved once: if there is no context at first access it stays null, and the loading
     * observer then shows nothing. The user cannot cancel it, so it closes only when loading
     * reports false or null.
     */
    val loadingDialog: ProgressDialog? by lazy {
        context?.indeterminateProgressDialog(
            resources.getString(R.string.general_alertmessage_pleasewait_title)
        ) {
            setCancelable(false)
        }
    }

    private val userId: String by lazy {
        arguments?.getString("userId") ?: ""
    }

    private val semesterId: Long by lazy {
        arguments?.getLong("semesterId") ?: 0L
    }

    companion object {
        /**
         * The only place both arguments are set; without them userId falls back to an empty string
         * and semesterId to 0.
         */
        fun newInstance(semesterId: Long, userId: String): ClassScheduleAllClassesSheetDialog {
            return ClassScheduleAllClassesSheetDialog().apply {
                this.arguments = Bundle().apply {
                    this.putString("userId", userId)
                    this.putLong("semesterId", semesterId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_class_schedule_all_classes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity != null) {
            initView()

            observeView()
            observeData()
            observeError()
        }

        // Runs even when there is no activity, and after the observers are registered, so they
        // receive the loading state and result of this request.
        viewModel.getScheduleByTermV3(semesterId)

        // Sheet styling waits until the dialog is shown, when validateDialog looks up the sheet
        // container inside it.
        dialog?.setOnShowListener {
            validateDialog()
        }
    }

    private fun validateDialog() {
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.let {
            val bottomSheetInternal =
                dialog!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val decorView = it.window?.decorView
            // Leaves a gap of 20, converted by toDP, above the sheet inside the window.
            decorView?.setPadding(0, toDP(20, context!!.applicationContext), 0, 0)
            bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT)

            val behavior = BottomSheetBehavior.from(bottomSheetInternal)
            // Opens at full height rather than a peek height, so a collapse reported to the
            // callback below comes after the sheet was fully open.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Dragging the sheet down to its collapsed state closes the dialog
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss()
                    }
                }
            })
        }
    }

    private fun initView() {
        // The view's close callback dismisses this fragment.
        requireView().findViewById<ClassScheduleAllClassesSheetDialogView>(au.edu.R.id.vClassScheduleAllClasses)
            .init {
                this.dismiss()
            }
    }

    private fun observeView() {
        viewModel.state.apply {
            classScheduleLoading.observe(this@ClassScheduleAllClassesSheetDialog, Observer {
                // Null counts as not loading, so the progress dialog is dismissed.
                if (it == true) {
                    loadingDialog?.show()
                } else {
                    loadingDialog?.dismiss()
                }
            })
        }
    }

    private fun observeData() {
        viewModel.allClassResponse.observe(this@ClassScheduleAllClassesSheetDialog, Observer {
            // Null responses are skipped, and each non-null one re-renders its courses into the
            // same view.
            it?.let {
                requireView().findViewById<ClassScheduleAllClassesSheetDialogView>(au.edu.R.id.vClassScheduleAllClasses)
                    .renderData(it.courses)
            }
        })
    }

    private fun observeError() {
        viewModel.allClassErrorResponse.observe(this@ClassScheduleAllClassesSheetDialog, Observer {
            // Null values are ignored, and each non-null error goes to showApiResponseXAlert with
            // the activity as context.
            if (it != null) {
                showApiResponseXAlert(activity as Context?, it)
            }
        })
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }
}
