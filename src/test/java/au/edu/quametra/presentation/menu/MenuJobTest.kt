/*
 * Tests the Menu tab against the stub server. Menu items open screens, a link or an alert; the
 * profile photo goes through crop, upload and removal; and signing out unregisters push and clears
 * the stored instructor. Robolectric does not launch started activities, so the tests read their
 * intents from the application's queue and deliver results between activities by hand.
 * chooseProfilePhotoOption opens the photo dialog and picks an item by position.
 */
package au.edu.quametra.presentation.menu

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.notification.MyFirebaseMessagingService
import au.edu.quametra.presentation.academic_calendar.AcademicCalendarActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.AdvisingAppointmentActivity
import au.edu.quametra.presentation.advisee.list.AdviseeListActivity
import au.edu.quametra.presentation.app_setting.AppSettingActivity
import au.edu.quametra.presentation.class_schedule.ClassScheduleActivity
import au.edu.quametra.presentation.course_search.course.CourseSearchActivity
import au.edu.quametra.presentation.examination.InstructorExaminationActivity
import au.edu.quametra.presentation.login.LoginActivity
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapMenuItem
import au.edu.quametra.startedActivity
import au.edu.quametra.util.retrieveDeviceId
import au.edu.quametra.util.retrieveInstructor
import au.edu.quametra.waitUntil
import com.canhub.cropper.CropImageActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class MenuJobTest : AppTest() {

    private val server = ApiServer.shared()

    @Test
    fun theServersMenuItemsOpenTheirScreens() {
        val main = logInAsInstructor()
        main.openMenuTab()
        // Drains the intents queued while logging in and opening the menu, so each
        // nextStartedIntent below sees only the one its own tap caused.
        while (shadowOf(main.application).nextStartedActivity != null) Unit

        listOf(
            "Academic Calendar" to AcademicCalendarActivity::class.java,
            "Settings" to AppSettingActivity::class.java,
            "Advisees" to AdviseeListActivity::class.java,
            "Advising Appointment" to AdvisingAppointmentActivity::class.java,
            "Class Schedule" to ClassScheduleActivity::class.java,
            "Exam Schedule" to InstructorExaminationActivity::class.java,
            "Class Search" to CourseSearchActivity::class.java
        ).forEach { (title, screen) ->
            main.tapMenuItem(title)
            // The title serves as the assertion message, so a failure names the menu item.
            assertEquals(title, screen.name, nextStartedIntent().component?.className)
        }

        main.tapMenuItem("Staff Handbook")
        val link = nextStartedIntent()
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The handbook link is the server's base URL with the /api suffix removed, followed by the
        // page path.
        assertEquals(server.baseUrl().removeSuffix("/api") + "/pages/staff-handbook", link.dataString)

        main.tapMenuItem("Leave Request")
        assertEquals("Leave requests open on 1 August 2021.", latestAlertMessage())
    }

    @Test
    fun theProfilePhotoIsChangedAndRemoved() {
        val main = logInAsInstructor()
        main.openMenuTab()
        // Kept so the new upload can be told apart from the photo held before.
        val before = retrieveInstructor(main)!!.profileImageUrl

        // Option 0 is change, which starts the cropper for a result.
        main.chooseProfilePhotoOption(0)
        val crop = shadowOf(main).nextStartedActivityForResult
        // The cropper is built from the very intent the main screen asked to start.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        val picture = File(main.cacheDir, "picked.png").apply {
            // A 64 by 48 PNG is written to the cache dir, to be returned as the picked image.
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The cropper's own picker request is answered with that file's URI, which the cropper
        // then crops and returns.
        shadowOf(cropper).receiveResult(shadowOf(cropper).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitUntil("the cropped picture") { cropper.isFinishing }
        // The cropper's result code and intent go back to the main screen under the request it
        // started, which leads to the upload.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)

        // The upload is done when the stored profile URL is non-blank and differs from the one
        // before.
        waitUntil("the uploaded photo") { retrieveInstructor(main)!!.profileImageUrl.let { it.isNotBlank() && it != before } }
        assertTrue(server.requests().contains("POST /api/v1/files/upload/profile"))

        main.chooseProfilePhotoOption(1)
        // After removal the stored URL is the empty string, while the instructor record itself
        // stays stored.
        waitUntil("the photo removed") { retrieveInstructor(main)?.profileImageUrl == "" }
        assertTrue(server.requests().contains("DELETE /api/v1/files/profile"))
    }

    @Test
    fun signingOutUnregistersPushAndReturnsToLogin() {
        val main = logInAsInstructor()
        val device = retrieveDeviceId(main)
        // A new messaging token makes the app register this device under the user id the stub
        // server lists. The wait confirms that registration before signing out.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onNewToken("fcm-token-ecarter")
        waitUntil("the push registration") { device in server.registeredDevices("u-i-1001") }
        main.openMenuTab()

        main.tapMenuItem("Sign Out")
        // Confirms the sign-out prompt with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        startedActivity(LoginActivity::class.java)
        // Unregistration is asynchronous, so it is awaited after the login screen starts; the
        // stored instructor must then be gone.
        waitUntil("the push unregistration") { device !in server.registeredDevices("u-i-1001") }
        assertEquals(null, retrieveInstructor(main))
    }

    /** Taps the profile photo and picks an option of the dialog (0 change, 1 remove). */
    private fun MainActivity.chooseProfilePhotoOption(position: Int) {
        findViewById<View>(R.id.flProfileBlock).findViewById<View>(R.id.ivProfile).tap()
        // clickOnItem picks a list item of the alert dialog, and idle lets the chosen action
        // start.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position)
        idle()
    }
}
