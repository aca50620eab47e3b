/*
 * Covers the three outcomes of the login screen against the shared stub API server. A valid
 * instructor reaches MainActivity after the login, settings and profile calls. A wrong password
 * shows the server's own error text, and a student account is turned away with the app's
 * wrong-role string. Alerts arrive asynchronously, so each failure test waits for one before
 * reading it.
 */
package au.edu.quametra.presentation.login

import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.logIn
import au.edu.quametra.openLogin
import au.edu.quametra.R
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.startedActivity
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginJobTest : AppTest() {

    private val server = ApiServer.shared()

    @Test
    fun instructorLogsInAndReachesTheMainScreen() {
        // The server is shared across tests, so clearing its log first means the checks below see
        // only calls made by this login.
        server.clearRequests()
        openLogin().logIn("ecarter", "Quametra#2021")

        startedActivity(MainActivity::class.java)
        val calls = server.requests()
        // Matched by prefix, so any query string after the path does not matter.
        assertTrue(calls.any { it.startsWith("POST /api/v2/accounts/login") })
        assertTrue(calls.any { it.startsWith("GET /api/v1/accounts/settings") })
        assertTrue(calls.any { it.startsWith("GET /api/v1/instructors/me") })
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        openLogin().logIn("ecarter", "wrong")

        waitUntil("the error alert") { latestAlertMessage() != null }
        assertTrue(latestAlertMessage()!!.contains("The user name or password is incorrect."))
    }

    @Test
    fun aStudentIsRefusedAsTheWrongRole() {
        val activity = openLogin()
        activity.logIn("jnguyen", "Quametra#2021")

        waitUntil("the wrong-role alert") { latestAlertMessage() != null }
        assertEquals(activity.getString(R.string.login_wrong_role), latestAlertMessage())
    }
}
