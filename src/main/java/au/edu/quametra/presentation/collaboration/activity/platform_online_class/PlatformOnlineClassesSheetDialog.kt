/*
 * A dialog that lists the online classes of one class group and lets the user pick one to edit.
 * When the view is created, it wires the list view, observes the ClassActivityViewModel's loading,
 * response and error data, and asks the view model to load classes for classGroupId. Refreshing
 * calls the same load again. An edit click is passed to the parent fragment if it implements
 * PlatformOnlineClassesSheetDialogListener, and cancel dismisses the dialog.
 */
package au.edu.quametra.presentation.collaboration.activity.platform_online_class

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import au.edu.quametra.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.view_model.ClassActivityViewModel
import whiz.u.library.extension.convertDPtoPX
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.collaboration.detail.platform_online_class.PlatformOnlineClassesSheetDialogView

class PlatformOnlineClassesSheetDialog : DialogFragment() {
    private val classGroupId by lazy { arguments?.getString("classGroupId") ?: "" }
    private val color by lazy { arguments?.getInt("color") ?: Color.BLACK }
    private val viewModel by viewModel<ClassActivityViewModel>()
    private var listener : PlatformOnlineClassesSheetDialogListener? = null

    /**
     * The window exists by onStart, so its size is set here. Width is the screen width minus
     * convertDPtoPX(32). Height keeps three fifths of the screen: for 2000px, 2000 - (2000 / 2.5 =
     * 800) = 1200.
     */
    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        dialog?.window?.setLayout(
            displayMetrics.widthPixels - convertDPtoPX(32, displayMetrics),
            displayMetrics.heightPixels - (displayMetrics.heightPixels.div(2.5)).toInt()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.activity_all_edit_online_class_sheet_dialog, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view and observers are set up only while attached to an activity. The load request
        // below runs either way.
        activity?.let {
            initView()
            observeView()
            observeData()
            observeError()
        }
        viewModel.listOnlineClassesV3(classGroupId)
    }

    private fun initView() {
        dialog?.window?.attributes?.windowAnimations = R.style.editOnlineClassStyle
        // The arguments are: the color, a refresh callback that reloads the same group, the edit
        // handler, and the cancel handler as the trailing lambda.
        requireView().findViewById<PlatformOnlineClassesSheetDialogView>(R.id.vPlatformOnlineClasses)
            .init(color, {viewModel.listOnlineClassesV3(classGroupId)},{
                // onEditOnlineClassClicked
                (parentFragment as? PlatformOnlineClassesSheetDialogListener)?.onEditOnlineClassClicked(it)
            }) {
                // onCancelClicked
                dialog?.window?.attributes?.windowAnimations = R.style.editOnlineClassStyle
                dialog?.dismiss()
            }
    }

    private fun observeView() {
        // The loading flag drives the list's swipe-refresh indicator.
        viewModel.state.onlineClassesLoading.observe(this) {
            requireView().findViewById<PlatformOnlineClassesSheetDialogView>(R.id.vPlatformOnlineClasses).setSwipeRefreshLoading(it)
        }
    }

    private fun observeData() {
        // A null response is ignored, so the last rendered list stays on screen.
        viewModel.onlineClassesResponse.observe(this) { onlineClasses ->
            onlineClasses?.let { requireView().findViewById<PlatformOnlineClassesSheetDialogView>(R.id.vPlatformOnlineClasses).renderOnlineClasses(it) }
        }
    }

    private fun observeError() {
        // Non-null errors are shown as an alert on the hosting activity; null values are skipped.
        viewModel.onlineClassesErrorResponseV3.observe(this) { it?.let { showApiResponseXAlert(activity, it) } }
    }

    interface PlatformOnlineClassesSheetDialogListener {
        fun onEditOnlineClassClicked(platformOnlineClass: PlatformOnlineClass)
    }

    companion object {
        /**
         * The group id and color are packed into arguments so they are read back lazily after the
         * fragment is recreated.
         */
        fun newInstance(classGroupId: String, color: Int) : PlatformOnlineClassesSheetDialog {
            val fragment = PlatformOnlineClassesSheetDialog()
            val args = Bundle().apply {
                putString("classGroupId", classGroupId)
                putInt("color", color)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
