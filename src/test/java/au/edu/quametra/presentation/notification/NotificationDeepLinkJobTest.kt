/*
 * Tests deep links to an advisee's grades from four sources: push notifications, a scheme URL
 * before login, a malformed id, and a recreated main screen. The links pass from LoginActivity to
 * MainActivity to SchemeActivity. assertGradesOf completes that route by building SchemeActivity
 * from its queued intent and checking that GradeListActivity receives the advisee with the
 * expected id. Intents are read from the application's started-activity queue, since Robolectric
 * does not launch them.
 */
package au.edu.quametra.presentation.notification

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.deeplink.SchemeActivity
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.logIn
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.notification.MyFirebaseMessagingService
import au.edu.quametra.notification.NotificationActivity
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity
import au.edu.quametra.presentation.login.LoginActivity
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import whiz.u.library.data.entity.Student

class NotificationDeepLinkJobTest : AppTest() {

    private val server = ApiServer.shared()

    @Test
    fun eachPushMessagesTapOpensItsOwnAdviseesGrades() {
        logInAsInstructor()
        val push = Robolectric.setupService(MyFirebaseMessagingService::class.java)

        // Two messages with different ids check that each notification keeps its own link rather
        // than the latest one.
        listOf(6201, 6202).forEach { id ->
            push.onMessageReceived(
                RemoteMessage.Builder("quametra@fcm").addData("title", "Grades released $id")
                    .addData("body", "The grades are out.").addData("deeplink", "quametra://grade?id=$id").build()
            )
        }

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // Notifications are keyed by title, so each one can be found by its id.
        val notifications = shadowOf(manager).allNotifications.associateBy { shadowOf(it).contentTitle.toString() }
        // The content intent carries the link in the deepLink extra.
        assertEquals("quametra://grade?id=6201", shadowOf(notifications.getValue("Grades released 6201").contentIntent).savedIntent.getStringExtra("deepLink"))
        val tap = shadowOf(notifications.getValue("Grades released 6202").contentIntent).savedIntent
        // The tap is reproduced by starting NotificationActivity with the saved intent, which must
        // route through login to the main screen.
        Robolectric.buildActivity(NotificationActivity::class.java, tap).setup()
        startedActivity(LoginActivity::class.java)
        startedActivity(MainActivity::class.java)
        assertGradesOf(6202)
    }

    @Test
    fun aGradeLinkOpensTheAdviseesGradesAfterLogin() {
        // Cleared so the advisee info request checked at the end is known to come from this link.
        server.clearRequests()
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("quametra://grade?id=6202"))).setup()

        val login = startedActivity(LoginActivity::class.java)
        // Waits until the username field is visible before typing into it.
        waitUntil("the login fields") { login.findViewById<android.view.View>(au.edu.quametra.R.id.etUsername).visibility == android.view.View.VISIBLE }
        login.logIn("ecarter", "Quametra#2021")
        startedActivity(MainActivity::class.java)
        assertGradesOf(6202)
        assertTrue(server.requests().contains("GET /api/v1/instructors/advisees/6202/info"))
    }

    @Test
    fun aGradeLinkWithAnIdThatIsNoNumberSaysTheAdviseeIsNotFound() {
        logInAsInstructor()
        // An id that is not a number must produce the not-found alert.
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("quametra://grade?id=abc")))
        // Set before setup so the screen starts as one opened from within the running app, not as
        // the task root.
        shadowOf(scheme.get()).setIsTaskRoot(false)
        scheme.setup()
        assertEquals("Advisee not found", latestAlertMessage())
    }

    @Test
    fun aMainScreenThatIsRecreatedOpensItsGradeLinkOnce() {
        logInAsInstructor()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each call reads queued intents until a SchemeActivity one appears or the queue runs out,
        // so a second call sees only intents queued after the first match.
        fun gradeLinkOpened() = generateSequence { app.nextStartedActivity }.any { it.component?.className == SchemeActivity::class.java.name }
        // The link is given as the authority and parameter extras that the main screen receives in
        // its starting intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("deepLinkAuthority", "grade").putExtra("deepLinkParameter", "6202")).setup()
        assertTrue(gradeLinkOpened())
        // Recreation must not open the link a second time.
        main.recreate()
        idle()
        assertFalse(gradeLinkOpened())
        main.pause().stop().destroy()
    }

    /** MainActivity hands the link to SchemeActivity, which (not the task's root there) opens the grades. */
    private fun assertGradesOf(id: Long) {
        lateinit var intent: Intent
        waitUntil("SchemeActivity to start") {
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // Other queued intents are read and dropped until the one for SchemeActivity appears.
            if (next?.component?.className == SchemeActivity::class.java.name) intent = next
            next?.component?.className == SchemeActivity::class.java.name
        }
        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, intent)
        shadowOf(scheme.get()).setIsTaskRoot(false)
        scheme.setup()
        val grades = startedActivity(GradeListActivity::class.java)
        // The advisee arrives as a Parcelable Student, and its id must match the one in the link.
        assertEquals(id, (grades.intent.getParcelableExtra<Student>("advisee"))!!.id)
    }
}
