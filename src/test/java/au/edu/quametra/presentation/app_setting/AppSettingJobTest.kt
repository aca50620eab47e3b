package au.edu.quametra.presentation.app_setting

import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.menu.layOutAll
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.presentation.menu.tapMenuItem
import au.edu.quametra.presentation.menu.viewWithText
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class AppSettingJobTest : AppTest() {

    private val server = ApiServer.shared()

    @Test
    fun aNotificationChannelIsSwitchedThroughTheServer() {
        val main = logInAsInstructor()
        val first = openSettings(main).notificationSwitch("Advising appointments")
        val was = first.isChecked
        server.clearRequests()

        first.performClick()
        waitUntil("the subscription") { server.requests().contains("POST /api/v1/notifications/subscribe") }
        idle()
        assertNotEquals(was, first.isChecked)

        main.tapMenuItem("Settings")
        assertEquals(!was, startedActivity(AppSettingActivity::class.java).notificationSwitch("Advising appointments").isChecked)
    }

    private fun openSettings(main: MainActivity): AppSettingActivity {
        main.openMenuTab()
        main.tapMenuItem("Settings")
        return startedActivity(AppSettingActivity::class.java)
    }

    /** Notification tab → the channels the server lists → the switch of one channel. */
    private fun AppSettingActivity.notificationSwitch(channel: String): Switch {
        findViewById<View>(R.id.vSegment).viewWithText(getString(R.string.app_setting_fragment_notification_title)).performClick()
        idle()
        val rows = findViewById<RecyclerView>(R.id.rvNotificationSettings)
        waitUntil("the channels") { rows.layOutAll(); rows.adapter?.itemCount ?: 0 > 0 }
        var row = rows.viewWithText(channel)
        while (row.findViewById<Switch>(R.id.sNotificationMenuToggle) == null) row = row.parent as View
        return row.findViewById(R.id.sNotificationMenuToggle)
    }
}
