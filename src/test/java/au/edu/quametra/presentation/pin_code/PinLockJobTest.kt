/*
 * Sets a PIN through the settings screen under Robolectric, then checks the lock that pausing and
 * resuming that screen brings. Both tests begin with setPinFromTheSettings, which types the PIN
 * twice into the PinCodeActivity that the PIN switch starts and passes its result back to the
 * settings. They then work the security tab and read the outcome from the PIN preferences.
 * nextStarted pops recorded activity starts, so the tests drain that queue before a pause to see
 * only what the resume starts.
 */
package au.edu.quametra.presentation.pin_code

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.app_setting.AppSettingActivity
import au.edu.quametra.presentation.login.LoginActivity
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.presentation.menu.startedController
import au.edu.quametra.presentation.today.scrollTo
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import whiz.u.library.USparkLibrary
import whiz.u.library.utility.encryptWithAES256

class PinLockJobTest : AppTest() {

    @Test
    fun aPinSetInTheSettingsLocksAfterTheChosenDelay() {
        val settings = setPinFromTheSettings("135790")
        val stored = pinPreferences(settings.get()).getString(USparkLibrary.sharedPreferencesPinCodeKey, "")
        // The stored text is not the typed PIN but equals encryptWithAES256 of it, so this check
        // needs encryptWithAES256 to give the same text for the same input on every call.
        assertNotEquals("135790", stored)
        assertEquals("135790".encryptWithAES256(), stored)

        settings.get().securityRows().tapText(settings.get().getString(R.string.app_setting_pin_code_request_menu_title))
        // The choice dialog is looked for among the child fragments of the activity's fragments;
        // single() fails the test when none or several are showing.
        val dialog = settings.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>().single()
        dialog.requireView().findViewById<RecyclerView>(R.id.rvChoice).tapText(settings.get().getString(R.string.app_setting_ten_seconds_duration_choice))

        // Pops recorded starts until the queue is empty, so the null check after the first resume
        // reflects only that resume.
        while (nextStarted() != null) Unit
        // Back within the chosen ten seconds (longer than the 2 s default): no lock.
        settings.pause()
        Thread.sleep(2500)
        settings.resume()
        assertTrue(nextStarted() == null)
        settings.pause()
        // 10,200 ms passes the chosen ten seconds with a 200 ms margin, so this resume must start
        // the lock.
        Thread.sleep(10200)
        settings.resume()

        val lock = startedActivity(PinCodeActivity::class.java)
        // Each character is one tap on the key labelled with it; a wrong six-digit PIN must show
        // the mismatch warning and keep the lock open, and the right one must finish it.
        lock.type("000000")
        assertEquals(lock.getString(R.string.pin_code_repeat_pin_code_notmatch_detail), lock.findViewById<TextView>(R.id.tvPasscodeWarningMessage).text.toString())
        assertFalse(lock.isFinishing)
        lock.type("135790")
        assertTrue(lock.isFinishing)
    }

    @Test
    fun biometricTurnsOnAndNotYouClearsTheLockAndLogsOut() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the settings open, so every later check of the device finds it able to
        // authenticate.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val settings = setPinFromTheSettings("246802")

        val biometric = settings.get().securityRows().waitForText(settings.get().getString(R.string.app_setting_biometric_menu_title))
        biometric.switchInRow().tap()
        // The switch raises an alert dialog, and the flag must be stored only after its positive
        // button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(pinPreferences(app).getBoolean(USparkLibrary.sharedPreferencesIsBiometricEnabledKey, false))

        // No delay is chosen here, so the same 2,500 ms pause that did not lock under the
        // ten-second choice must now start the lock.
        settings.pause()
        Thread.sleep(2500)
        settings.resume()
        val lock = startedActivity(PinCodeActivity::class.java)
        // Confirming Not you must start the login screen and clear both the PIN and the biometric
        // flag.
        lock.window.decorView.tapText(lock.getString(R.string.label_not_you))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        startedActivity(LoginActivity::class.java)
        assertEquals("", pinPreferences(app).getString(USparkLibrary.sharedPreferencesPinCodeKey, ""))
        assertFalse(pinPreferences(app).getBoolean(USparkLibrary.sharedPreferencesIsBiometricEnabledKey, false))
        idle()
    }

    /** Menu → Settings → Security → the PIN switch → PinCodeActivity (SET), the PIN typed twice. */
    private fun setPinFromTheSettings(pin: String): ActivityController<AppSettingActivity> {
        val main = logInAsInstructor()
        main.openMenuTab()
        main.tapMenuItem("Settings")
        val settings = startedController(AppSettingActivity::class.java)
        val activity = settings.get()
        val pinRow = activity.securityRows().waitForText(activity.getString(R.string.app_setting_application_pin_code_menu_title))
        pinRow.switchInRow().tap()

        // Robolectric records an activity started for a result instead of running it, so the PIN
        // screen is built by hand from the recorded intent.
        val request = shadowOf(activity).nextStartedActivityForResult
        val setPin = Robolectric.buildActivity(PinCodeActivity::class.java, request.intent).setup().get()
        // When a PIN is being set, the Not you label must not show anywhere, even after every list
        // is scrolled.
        assertNull(setPin.window.decorView.scrollTo(setPin.getString(R.string.label_not_you)))
        setPin.type(pin)
        setPin.type(pin)
        assertTrue(setPin.isFinishing)
        // Passes the PIN screen's result code and data back to the settings as the answer to that
        // recorded intent.
        shadowOf(activity).receiveResult(request.intent, shadowOf(setPin).resultCode, shadowOf(setPin).resultIntent)
        idle()
        while (nextStarted() != null) Unit
        return settings
    }

    private fun View.switchInRow(): Switch {
        var row = this
        // Climbs the parents until one holds an sToggle Switch and returns that row's Switch; when
        // none does, the cast at the top of the tree fails.
        while (row.findViewById<Switch>(R.id.sToggle) == null) row = row.parent as View
        return row.findViewById(R.id.sToggle)
    }

    private fun AppSettingActivity.securityRows(): RecyclerView {
        val tab = findViewById<View>(R.id.vSegment).waitForText(getString(R.string.app_setting_fragment_security_title))
        // Tapped only when not already checked, so calling this again keeps the Security tab; the
        // cast fails if the tab text is not shown by a RadioButton.
        if (!(tab as android.widget.RadioButton).isChecked) tab.tap()
        return findViewById(R.id.rvSecuritySettings)
    }

    private fun Activity.type(pin: String) {
        pin.forEach { window.decorView.tapText(it.toString()) }
    }

    private fun pinPreferences(context: Context) =
        context.getSharedPreferences(USparkLibrary.sharedPreferencesPinCodeSettingKey, Context.MODE_PRIVATE)

    private fun nextStarted() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
