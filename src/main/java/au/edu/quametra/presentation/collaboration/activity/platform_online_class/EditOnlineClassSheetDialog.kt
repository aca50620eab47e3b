/*
 * A dialog that edits one online-class platform, built from arguments packed by newInstance: the
 * platform as JSON, a color, and whether it opens as a sub-dialog. The platform is parsed into the
 * edit view, along with the app name and color. The view's back, generate-Teams-URL and save
 * actions are passed to the parent fragment if it implements EditOnlineClassDialogListener. The
 * window animation is re-applied before back, save and dismiss, so the exit animation matches how
 * the dialog was opened.
 */
package au.edu.quametra.presentation.collaboration.activity.platform_online_class

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import au.edu.quametra.R
import com.google.gson.GsonBuilder
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toJson
import whiz.u.library.widget.collaboration.detail.platform_online_class.EditOnlineClassSheetDialogView

class EditOnlineClassSheetDialog : DialogFragment() {
    /**
     * Parsed once on first use. A missing "platform" argument, or JSON that fails to parse (the
     * stack trace is printed), falls back to an empty PlatformOnlineClass, so this is never null.
     */
    private val platform by lazy {
        arguments?.getString("platform")?.let { platformJson ->
            try {
                GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create().fromJson(platformJson, PlatformOnlineClass::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } ?: PlatformOnlineClass()
    }
    private val isOpenAsSubDialog by lazy {arguments?.getBoolean("isOpenAsSubDialog") ?: false  }
    /**
     * BLACK is used only when there are no arguments at all. If arguments exist but lack "color",
     * Bundle.getInt gives 0.
     */
    private val color by lazy { arguments?.getInt("color") ?: Color.BLACK }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        // Clears the window background so that only the inflated layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.activity_option_online_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        setAnimation()
        val vEditOnlineClass = requireView().findViewById<EditOnlineClassSheetDialogView>(R.id.vEditOnlineClass)
        // The arguments are: the platform, the app name, the color, the back action, the
        // generate-URL action, and the save action as the trailing lambda.
        vEditOnlineClass.init(platform, vEditOnlineClass.resources.getString(R.string.app_name), color, {
            setAnimation()
            (parentFragment as? EditOnlineClassDialogListener)?.onBackClicked(dialog, isOpenAsSubDialog)
        }, {
            (parentFragment as? EditOnlineClassDialogListener)?.onGenerateMSTeamsURLClicked {
                // The listener calls this if generating the Teams URL fails, which turns the
                // view's Teams switch back off.
                vEditOnlineClass.setMSTeamsSwitchValue(false)
            }
        }) { id, name, onlineClassURL, isUseGeneratedURL, isShown ->
            setAnimation()
            (parentFragment as? EditOnlineClassDialogListener)?.onSaveClicked(dialog, id, name, onlineClassURL, isUseGeneratedURL, isShown)
        }
    }

    private fun setAnimation() {
        dialog?.window?.attributes?.windowAnimations =
            if (isOpenAsSubDialog) R.style.slideInAndOut else R.style.editOnlineClassStyle
    }

    /**
     * Sets the animation again before dismissing, so the sub-dialog slide or the default style
     * applies on exit.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setAnimation()
        dialog.dismiss()
    }

    /**
     * Must be implemented by the parent fragment; otherwise every callback is silently dropped.
     */
    interface EditOnlineClassDialogListener {
        fun onGenerateMSTeamsURLClicked(handleFailedGenerateMSTeamsUrl : () -> Unit)
        fun onSaveClicked(dialog: DialogInterface?, onlineClassPlatformId:
            String, displayName: String?, url: String, isUseGeneratedURL: Boolean, isShown: Boolean)
        fun onBackClicked(dialog: DialogInterface?, isOpenEditAsSubDialog: Boolean)
    }

    companion object {
        /**
         * The platform is stored as JSON via toJson and read back by the lazy platform property.
         */
        fun newInstance(
            platform: PlatformOnlineClass, color: Int, isOpenAsSubDialog: Boolean
        ) : EditOnlineClassSheetDialog {
            val dialog = EditOnlineClassSheetDialog()
            val args = Bundle().apply {
                putString("platform", toJson(platform))
                putInt("color", color)
                putBoolean("isOpenAsSubDialog", isOpenAsSubDialog)
            }
            dialog.arguments = args
            return dialog
        }
    }
}
