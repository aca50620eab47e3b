/*
 * Tests an advisee's menu screen: the menu items and header from the server, the three status
 * switches and how they are saved, and the refusal for a student who isn't the advisor's advisee.
 * Saves are confirmed through the requests that ApiServer records. The switch states are then read
 * back in a fresh screen opened with only an id.
 */
package au.edu.quametra.presentation.advisee

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Switch
import apistub.ApiServer
import au.edu.quametra.AppTest
import au.edu.quametra.idle
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.rowTexts
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog

class AdviseeMenuJobTest : AppTest() {

    /**
     * Three included rows share one layout, so each row's Switch has the same id and must be found
     * inside its row.
     */
    private val switches = listOf(au.edu.R.id.vIsAdvised, au.edu.R.id.vIsRegistrationAllowed, au.edu.R.id.vIsPaymentAllowed)

    private fun AdviseeMenuActivity.switch(id: Int) = findViewById<View>(id).findViewById<Switch>(au.edu.R.id.swAdvisingStatus)

    @Test
    fun advisorSeesTheAdviseeSavesTheSwitchesAndOpensTheAdviseeByIdAlone() {
        val menu = openAdvisee("AVA TAYLOR")
        val items = rowTexts(menu.menuList()).flatten()
        assertTrue(items.toString(), items.containsAll(listOf("Grades", "Class Schedule", "Exam Schedule", "Advising Courses", "Registration Result", "Degree Audit")))
        menu.assertShows("6301004", "AVA TAYLOR", "Advising status 2/2021")

        val before = switches.map { menu.switch(it).isChecked }
        // Only requests made after this point count toward the waits below.
        ApiServer.shared().clearRequests()
        menu.switch(au.edu.R.id.vIsAdvised).tap()
        waitUntil("the advised switch saved") { ApiServer.shared().requests().any { it.endsWith("/advisees/6204/status/edit") } }
        menu.switch(au.edu.R.id.vIsPaymentAllowed).tap()
        // Waiting for the first save before the second tap keeps the saves as two requests, so the
        // count reaches exactly 2.
        waitUntil("the payment switch saved") { ApiServer.shared().requests().count { it.endsWith("/advisees/6204/status/edit") } == 2 }

        // The next read: the screen opened with the advisee's id alone (as a booked slot opens it).
        val again = Robolectric.buildActivity(AdviseeMenuActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AdviseeMenuActivity::class.java).putExtra("adviseeId", 6204L)).setup().get()
        again.menuList()
        again.assertShows("6301004", "AVA TAYLOR")
        // The two tapped switches come back flipped and the untouched one unchanged. For example,
        // before [true, false, true] reads back as [false, false, false].
        assertEquals(listOf(!before[0], before[1], !before[2]), switches.map { again.switch(it).isChecked })
    }

    @Test
    fun anotherAdvisorsStudentIsNotFoundAndTheScreenCloses() {
        // The login supplies the session. The screen itself is then built directly, with an id
        // outside the advisor's advisees.
        logInAsInstructor()
        val other = Robolectric.buildActivity(AdviseeMenuActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AdviseeMenuActivity::class.java).putExtra("adviseeId", 6206L)).setup().get()
        waitUntil("the refusal") { latestAlertMessage() == "Advisee not found" }
        ShadowAlertDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it !is ProgressDialog && it.isShowing }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posts, after which the screen must be finishing.
        idle()
        assertTrue(other.isFinishing)
    }
}
