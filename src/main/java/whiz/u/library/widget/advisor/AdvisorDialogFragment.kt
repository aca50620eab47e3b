/*
 * Shows an advisor's information and contact rows in a bottom-anchored dialog that cannot be
 * cancelled. Tapping a row opens an email composer or the phone dialer. The Advisor comes from the
 * arguments that newInstance stores under "advisor". onCreateDialog inflates the content, then
 * routes the contact group's callback into contactAdvisor, which picks sendEmail or callPhone by
 * the row title.
 */
package whiz.u.library.widget.advisor

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment
import whiz.u.library.R
import whiz.u.library.data.entity.Advisor
import whiz.u.library.widget.general.USparkTextView

class AdvisorDialogFragment : DialogFragment() {

    /**
     * Read lazily on first use in createViewFragment. Missing arguments or a missing key give a
     * default Advisor().
     */
    private val advisor: Advisor by lazy {
        arguments?.getParcelable(ADVISOR_KEY)
            ?: Advisor()
    }

    /**
     * ACTION_SENDTO with a mailto URI targets email apps, and Uri.fromParts encodes the address as
     * the scheme-specific part. activity!! throws if the fragment is detached.
     */
    private val sendEmail: (contactInformation: String) -> Unit = { contactInformation ->
        activity!!.startActivity(
            Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.fromParts(
                    "mailto",
                    contactInformation,
                    null
                )
            }
        )
    }

    /**
     * The number is appended raw, so "555 0100" becomes "tel:555 0100". ACTION_DIAL only prefills
     * the dialer and places no call.
     */
    private val callPhone: (contactInformation: String) -> Unit = { phoneNumber ->
        activity!!.let {
            it.startActivity(
                Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse(
                        "tel:".plus(
                            phoneNumber
                        )
                    )
                }
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = createViewFragment()

        return AlertDialog.Builder(requireContext())
            .create().also { dialog ->
                dialog.setView(view)
                // With outside touches and the back key disabled, only the close button dismisses
                // the dialog.
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)

                // The window is styled before the dialog is shown, so the animation and position
                // apply on first display.
                setDialogAnimation(dialog.window)

                view.findViewById<USparkTextView>(R.id.tvCloseButton).setOnClickListener {
                    dialog.dismiss()
                }
            }
    }

    /**
     * Inflated with a null root because AlertDialog receives the view through setView rather than
     * from a parent.
     */
    private fun createViewFragment(): View =
        LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_advisor_dialog, null, false)
            .also { view ->
                view.findViewById<AdvisorInformationBlock>(R.id.vAdvisorInformationBlock)
                    .init(advisor)

                view.findViewById<AdvisorContactBlockGroup>(R.id.vAdvisorContactBlockGroup)
                    .init(advisor) { contactTitle, contactInformation ->
                        contactAdvisor(
                            contactTitle,
                            contactInformation
                        )
                    }
            }

    private fun setDialogAnimation(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(R.drawable.bg_advisor_dialog)
            setGravity(Gravity.BOTTOM)
            attributes.windowAnimations = R.style.AdvisorDialogAnimationStyle
            // Because gravity is BOTTOM, y is an offset of 25 px up from the bottom edge.
            attributes.y = 25
        }
    }

    private fun contactAdvisor(contactTitle: String, contactInformation: String) {
        val emailTitles = listOf(
            resources.getString(R.string.advisorinfoscreen_advisor_universityemail),
            resources.getString(R.string.advisorinfoscreen_advisor_personalemail)
        )

        val phoneTitles = listOf(
            resources.getString(R.string.advisorinfoscreen_advisor_officephone),
            resources.getString(R.string.advisorinfoscreen_advisor_personalphone)
        )

        // Each list is checked on its own. A title found in neither list does nothing.
        if (emailTitles.contains(contactTitle)) sendEmail(contactInformation)

        if (phoneTitles.contains(contactTitle)) callPhone(contactInformation)
    }

    companion object {
        private const val ADVISOR_KEY = "advisor"

        /**
         * Arguments survive fragment recreation, so the advisor is still there after, for example,
         * a rotation.
         */
        fun newInstance(advisor: Advisor) =
            AdvisorDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ADVISOR_KEY, advisor)
                }
            }
    }
}
