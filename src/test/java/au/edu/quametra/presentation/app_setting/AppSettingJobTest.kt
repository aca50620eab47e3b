/*
 * Covers the settings screen: notification channels switched through the stub server, and a dark
 * mode that is saved and relaunches the app. The notification tests find a channel's switch by
 * walking up from its label, flip it and watch the server's request log. The dark-mode test starts
 * MainActivity by hand from the intent the screen sent out. AppCompat keeps night mode and its
 * activity delegates in static state, so that test trims and restores this state by reflection to
 * keep later tests starting from the same place.
 */
package au.edu.quametra.presentation.app_setting

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.Switch
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.menu.nextStartedIntent
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.presentation.today.waitForText
import au.edu.quametra.startedActivity
import au.edu.quametra.util.retrieveAppThemeSetting
import au.edu.quametra.waitUntil
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import whiz.u.library.data.enumeration.DarkMode

class AppSettingJobTest : AppTest() {

    /**
     * The shared stub server whose request log the tests clear and read.
     */
    private val server = ApiServer.shared()

    @Test
    fun aNotificationChannelIsSwitchedThroughTheServer() {
        val main = logInAsInstructor()
        val first = openSettings(main).notificationSwitch("Advising appointments")
        val was = first.isChecked
        // Clearing the log first means the subscribe request seen below comes from this tap and
        // not from opening the screen.
        server.clearRequests()

        first.tap()
        waitUntil("the subscription") { server.requests().contains("POST /api/v1/notifications/subscribe") }
        // The switch is read only after the server's answer has been handled, so the assertion
        // checks the state kept after the reply.
        idle()
        assertNotEquals(was, first.isChecked)

        main.tapMenuItem("Settings")
        // A newly started settings screen reads the channels again, so its switch shows what was
        // kept after the change.
        assertEquals(!was, startedActivity(AppSettingActivity::class.java).notificationSwitch("Advising appointments").isChecked)
    }

    @Test
    fun aFlipWhileTheLastIsSentIsUndoneAndARefusedFlipTurnsBack() {
        val settings = openSettings(logInAsInstructor())
        val advising = settings.notificationSwitch("Advising appointments")
        val was = advising.isChecked
        server.clearRequests()

        // Clicks with no looper turn between them, so that no answer can come in between.
        advising.performClick()
        advising.performClick()
        // The second click came while the first change was still being sent and was undone, so the
        // switch stays at the first flip's value.
        assertEquals(!was, advising.isChecked)
        // Only the first flip reaches the server as a subscribe request.
        waitUntil("the subscription") { server.requests().contains("POST /api/v1/notifications/subscribe") }

        // The server refuses a channel that is not enabled for the user.
        val grades = settings.notificationSwitch("Grade release")
        // The switch takes the new value at once and turns back only when the refusal comes in.
        grades.performClick()
        assertTrue(grades.isChecked)
        waitUntil("the refused switch to turn back") { !grades.isChecked }
    }

    @Test
    fun darkModeIsSavedAndTheAppReopensOnTheSettingsInTheDarkTheme() {
        val nightMode = AppCompatDelegate.getDefaultNightMode()
        val settings = openSettings(logInAsInstructor())
        try {
            // Finished activities and those of other applications are dropped before the tap, so
            // the night-mode change recreates only this test's live activities.
            forgetActivities(exceptOf = RuntimeEnvironment.getApplication())
            settings.window.decorView.tapText(settings.getString(R.string.dark_mode_dark))

            // Picking the dark theme starts MainActivity again with a flag that sends it straight
            // to the settings screen.
            val relaunched = nextStartedIntent()
            assertEquals(MainActivity::class.java.name, relaunched.component?.className)
            assertTrue(relaunched.getBooleanExtra("isNavigatedToSetting", false))
            // The test builds the relaunched activity itself from that intent, and that activity
            // is expected to open the settings screen on its own.
            Robolectric.buildActivity(MainActivity::class.java, relaunched).setup()
            startedActivity(AppSettingActivity::class.java)
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // The choice is also stored, and reading it back gives the dark type.
            assertEquals(DarkMode.DARK.type, retrieveAppThemeSetting(context = settings))
        } finally {
            // Put back as it was, without recreating this test's activities.
            AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode")
                .apply { isAccessible = true }.setInt(null, nightMode)
            // Passing null empties the delegate list, so no activity from this test is recreated
            // by a night-mode change made later.
            forgetActivities(exceptOf = null)
        }
    }

    /**
     * AppCompat keeps each live activity's delegate in a static list, and a night-mode change
     * recreates them all. Under Robolectric no activity is destroyed: drop those of other
     * applications than the one given (all, given none) and those that have finished, as a
     * device would have destroyed them.
     */
    private fun forgetActivities(exceptOf: Application?) {
        @Suppress("UNCHECKED_CAST")
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates")
            .apply { isAccessible = true }.get(null) as MutableCollection<WeakReference<AppCompatDelegate>>
        // Each delegate's mHost field gives the activity it belongs to; a cleared weak reference
        // or a host that is not an Activity gives null, and such entries are dropped as well.
        val host = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mHost")
            .apply { isAccessible = true }
        delegates.removeAll { ref ->
            val activity = ref.get()?.let { host.get(it) } as? Activity
            // For example, with exceptOf set, a live, unfinished activity of that application is
            // kept and every other entry is removed; with exceptOf null, every entry is removed.
            exceptOf == null || activity == null || activity.application !== exceptOf || activity.isFinishing
        }
    }

    private fun openSettings(main: MainActivity): AppSettingActivity {
        main.openMenuTab()
        main.tapMenuItem("Settings")
        return startedActivity(AppSettingActivity::class.java)
    }

    /** Notification tab → the channels the server lists → the switch of one channel. */
    private fun AppSettingActivity.notificationSwitch(channel: String): Switch {
        // The channel list is only in the notification segment, so that segment is opened before
        // searching for the label.
        findViewById<View>(R.id.vSegment).tapText(getString(R.string.app_setting_fragment_notification_title))
        var row: View = findViewById<RecyclerView>(R.id.rvNotificationSettings).waitForText(channel)
        // Climbs from the label's view to the nearest ancestor that holds a toggle, which is the
        // channel's row; a label outside any such row would end in a failed cast at the root.
        while (row.findViewById<Switch>(R.id.sNotificationMenuToggle) == null) row = row.parent as View
        return row.findViewById(R.id.sNotificationMenuToggle)
    }
}
