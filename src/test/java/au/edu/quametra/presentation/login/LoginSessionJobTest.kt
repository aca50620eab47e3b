/*
 * Exercises login session handling: blank input refused locally, a stored login reused on restart,
 * a passcode request, and the token paths. The shared stub server's request log is the main
 * evidence. Each test clears that log at the point after which its checks apply.
 * expireAccessTokens and revokeRefreshTokens force the refresh and logout cases.
 */
package au.edu.quametra.presentation.login

import android.view.View
import android.widget.EditText
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.logIn
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.openLogin
import au.edu.quametra.presentation.login.passcode.RequestPasscodeDialog
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.menu.openMenuTab
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class LoginSessionJobTest : AppTest() {

    private val server = ApiServer.shared()

    @Test
    fun aBlankFieldIsRefusedWithoutAsking() {
        val login = openLogin()
        // Cleared after the login screen is open, so only calls caused by the blank submit are
        // counted.
        server.clearRequests()
        // A password made only of spaces counts as blank, and must be refused without a login
        // request.
        login.logIn("ecarter", "   ")

        // idle lets validation finish, and the alert must then be present with no login post in
        // the log.
        idle()
        assertEquals(login.getString(R.string.login_incorrect_field), latestAlertMessage())
        assertFalse(server.requests().any { it.startsWith("POST /api/v2/accounts/login") })
    }

    @Test
    fun aStoredLoginLogsInAgainOnTheNextStart() {
        logInAsInstructor()
        // The stored login from the first sign-in remains; clearing the log isolates the second
        // start.
        server.clearRequests()

        // A fresh LoginActivity plays the next app start. With a stored login it must reach
        // MainActivity without posting a login, yet still fetch the instructor.
        Robolectric.buildActivity(LoginActivity::class.java).setup()

        startedActivity(MainActivity::class.java)
        val calls = server.requests()
        assertFalse(calls.any { it.startsWith("POST /api/v2/accounts/login") })
        assertTrue(calls.any { it.startsWith("GET /api/v1/instructors/me") })
    }

    @Test
    fun anInstructorRequestsAPasscode() {
        val login = openLogin()
        login.window.decorView.tapText(login.getString(R.string.login_request_passcode))
        // The passcode form is a dialog fragment whose dialog is reached through the fragment
        // manager. single() fails if none or several are present.
        val dialog = login.supportFragmentManager.fragments.filterIsInstance<RequestPasscodeDialog>().single().dialog!!
        dialog.window!!.decorView.assertShows(login.getString(R.string.login_request_passcode), "Cancel")
        dialog.findViewById<EditText>(R.id.etInstructorCode).apply { assertEquals("Instructor code", hint) }.setText("T1001")
        server.clearRequests()
        dialog.window!!.decorView.tapText("OK")

        waitUntil("the passcode alert") { latestAlertMessage() == login.getString(R.string.request_passcode_successfully_message) }
        assertTrue(server.requests().contains("POST /api/v1/accounts/request_passcode"))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        val main = logInAsInstructor()
        server.expireAccessTokens()
        server.clearRequests()

        main.openMenuTab()

        val calls = server.requests()
        // indexOf gives -1 when no refresh happened, and the whole call list becomes the failure
        // message.
        val refresh = calls.indexOf("POST /api/v2/accounts/tokens/refresh")
        assertTrue(calls.toString(), refresh >= 0)
        // The menu request must appear after the refresh, which shows it was retried once the
        // token was renewed.
        assertTrue(calls.drop(refresh).any { it.startsWith("GET /api/v2/instructors/menus") })
    }

    @Test
    fun aFailedRefreshLogsOut() {
        val main = logInAsInstructor()
        // Both tokens are made unusable, so the refresh that the expired access token triggers
        // fails as well.
        server.revokeRefreshTokens()
        server.expireAccessTokens()

        // Child 2 of the navigation bar is the Menu tab, as in openMenuTab. It is clicked directly
        // because openMenuTab's wait for menu items cannot succeed once the session is dropped.
        main.findViewById<android.widget.LinearLayout>(R.id.llNavigation).getChildAt(2).performClick()

        val login = startedActivity(LoginActivity::class.java)
        // The login screen counts as shown once the username field is visible.
        waitUntil("the login fields") { login.findViewById<View>(R.id.etUsername).visibility == View.VISIBLE }
    }
}
