/*
 * Shows a pin-code view inside a fragment and saves what it produces. The factory puts profile
 * details into the arguments, and the fields read them lazily. onResume gives the view callbacks:
 * setting a code stores it, while terminating removes the code, the biometric flag and the stored
 * duration. Both callbacks then clear the library's open flag and finish the host activity with
 * RESULT_OK and the action type. The caller must assign pinCodeActivityType and the three lambdas
 * before onResume runs.
 */
package au.edu.quametra.presentation.pin_code

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.edu.quametra.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.PinCodeActivityType
import whiz.u.library.widget.pass_code.PinCodeActivityView

class PinCodeFragment : Fragment(), PinCodeActivity.OnSetPassCodeBackPressedListener {

    /**
     * A missing arguments bundle or key gives an empty string, and firstName and gender behave the
     * same way.
     */
    private val urlProfileImage: String by lazy { arguments?.getString("urlProfileImage") ?: "" }
    private val firstName: String by lazy { arguments?.getString("firstName") ?: "" }
    private val gender: String by lazy { arguments?.getString("gender") ?: "" }

    /**
     * These lateinit members are read in onResume, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pinCodeActivityType: PinCodeActivityType
    lateinit var onPassCodeNotCorrect: (message: String) -> Unit
    lateinit var onPassCodeChecked: () -> Unit
    lateinit var onNotYouClicked: () -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pass_code, container, false)
    }

    override fun onResume() {
        // The set and terminate callbacks share one editor, and nothing is written until one of
        // them calls apply.
        activity!!.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE).edit().let { editor ->
            view!!.findViewById<PinCodeActivityView>(au.edu.R.id.vPassCode).init(this@PinCodeFragment, pinCodeActivityType, firstName, urlProfileImage, gender, {
                onPassCodeNotCorrect(it)
            }, onPassCodeChecked, { newPassCode: String ->
                editor.putString(USparkLibrary.sharedPreferencesPinCodeKey, newPassCode)
                // Saving a new code also sets the required flag to false.
                editor.putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                editor.apply()

                USparkLibrary.isPinCodeOpened = false

                // The extra tells the caller which action closed the screen, here the set action.
                activity!!.let {
                    it.setResult(Activity.RESULT_OK, Intent().also { intent ->
                        intent.putExtra("pinCodeActivityType", PinCodeActivityType.SET.type)
                    })
                    it.finish()
                }
            }, {
                editor.remove(USparkLibrary.sharedPreferencesPinCodeKey)
                editor.remove(USparkLibrary.sharedPreferencesIsBiometricEnabledKey)
                editor.putBoolean(USparkLibrary.sharedPreferencesIsPinCodeRequiredKey, false)
                editor.apply()

                // The duration is kept in a separate preferences file, so it needs its own editor
                // and its own apply.
                context!!.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeDurationKey, Context.MODE_PRIVATE).edit().let {
                    it.remove(USparkLibrary.sharedPreferencesDurationKey)
                    it.apply()
                }

                USparkLibrary.isPinCodeOpened = false

                activity!!.let {
                    it.setResult(Activity.RESULT_OK, Intent().also { intent ->
                        intent.putExtra("pinCodeActivityType", PinCodeActivityType.TERMINATE.type)
                    })
                    it.finish()
                }
            }, onNotYouClicked)
        }
        super.onResume()
    }

    override fun onSetPassCodeBackPressed(onNewPinCodeNotTyped: () -> Unit) {
        // If the user has typed part of a new code, the set-pass-code view is drawn again;
        // otherwise the caller's fallback runs.
        if (view!!.findViewById<PinCodeActivityView>(au.edu.R.id.vPassCode).newPinCode.isNotBlank()) {
            view!!.findViewById<PinCodeActivityView>(au.edu.R.id.vPassCode).renderSetPassCodeActivity()
        } else {
            onNewPinCodeNotTyped()
        }
    }

    companion object {

        fun newInstance(urlProfileImage: String, firstName: String, gender: String) = PinCodeFragment().apply {
            // These keys must match the ones read by the lazy fields above.
            arguments = Bundle().apply {
                putString("urlProfileImage", urlProfileImage)
                putString("firstName", firstName)
                putString("gender", gender)
            }
        }
    }
}
