/*
 * Drives the class attendance flow end to end under Robolectric: the class detail screen is opened
 * on its attendance list, a row starts the checking screen, and a student is marked through a
 * dialog and saved. The saved result is then fed back to the list by hand. The private helpers
 * chain in that order, and each one waits on the UI before returning, so openAttendance must come
 * before startCheck and startCheck before markAndSave. The first test covers a new check, its
 * modification and the per-student summary. The second checks that the sound-based check ends in
 * the server's refusal alert.
 */
package au.edu.quametra.presentation.collaboration.attendance

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.latestAlertMessage
import au.edu.quametra.presentation.collaboration.activity.ClassDetailActivity
import au.edu.quametra.presentation.collaboration.attendance.check.AttendanceCheckingActivity
import au.edu.quametra.presentation.collaboration.attendance.info.AttendanceInfoActivity
import au.edu.quametra.presentation.collaboration.openClass
import au.edu.quametra.presentation.collaboration.tab
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.row
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import whiz.u.library.widget.general.USparkTextView

class AttendanceJobTest : AppTest() {

    /**
     * Looked up again on every call rather than cached, so it always returns the list currently in
     * the detail screen's view hierarchy.
     */
    private fun ClassDetailActivity.checks() = findViewById<RecyclerView>(R.id.rvAttendance)

    /** Opens the Attendance tab of the class and waits for its past checks. */
    private fun openAttendance(courseCode: String): ClassDetailActivity {
        val detail = openClass(courseCode)
        detail.tab(1)
        // The list loads asynchronously; returning any earlier would leave the tests' getChildAt
        // calls with no rows to tap.
        waitUntil("the attendance list") { detail.checks().texts().isNotEmpty() }
        return detail
    }

    /** Taps a row of the attendance list and returns the checking screen it starts. */
    private fun ClassDetailActivity.startCheck(row: View): AttendanceCheckingActivity {
        row.tap()
        // Depends on the tap above having asked for the checking screen.
        val checking = startedActivity(AttendanceCheckingActivity::class.java)
        waitUntil("the students") { checking.findViewById<View>(R.id.vStudentList).texts().isNotEmpty() }
        return checking
    }

    /** Marks the student through the option dialog, saves, and hands the result back to the list. */
    private fun ClassDetailActivity.markAndSave(checking: AttendanceCheckingActivity, name: String, status: String) {
        checking.findViewById<RecyclerView>(R.id.rvStudent).tapText(name)
        // The status dialog is the most recently shown one. Checking for Cancel first confirms it
        // is the right dialog before the status is tapped.
        ShadowDialog.getLatestDialog().window!!.decorView.apply { assertShows("Cancel") }.tapText(status)
        checking.window.decorView.tapText("Save")
        // Saving is asynchronous, and the screen finishing marks its end, so the result code is
        // read only after this wait.
        waitUntil("the save") { checking.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(checking).resultCode)
        // Robolectric does not pass results between activities on its own. The intent the detail
        // screen started for a result is therefore answered with RESULT_OK by hand, and the tests
        // then wait for the list to reflect the save.
        shadowOf(this).receiveResult(shadowOf(this).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun attendanceIsCheckedByHandModifiedAndSummedUpPerStudent() {
        val detail = openAttendance("CS3302")
        // The row count before the new check, so the wait below can tell when exactly one row has
        // been added.
        val before = detail.checks().adapter!!.itemCount

        // Tapping the first row starts a fresh check; once saved, that check is read back from the
        // second row.
        val checking = detail.startCheck(detail.checks().getChildAt(0))
        detail.markAndSave(checking, "JAMES NGUYEN", "Present")
        waitUntil("the new check") { detail.checks().adapter!!.itemCount == before + 1 }

        val modify = detail.startCheck(detail.checks().getChildAt(1))
        // The saved check reads back: James present, the others absent.
        assertEquals("1", modify.findViewById<TextView>(R.id.tvPresent).text.toString())
        modify.assertShows("Cancel", "Present", "Late", "Absent")
        detail.markAndSave(modify, "JAMES NGUYEN", "Late")
        // The row's late count is text that contains the number, so a contains match waits for it
        // to become 1 after the change.
        waitUntil("the modified check") {
            detail.checks().getChildAt(1).findViewById<USparkTextView>(R.id.tvLate).text.contains("1")
        }

        detail.findViewById<View>(R.id.vSummary).tap()
        val info = startedActivity(AttendanceInfoActivity::class.java)
        val students = info.findViewById<RecyclerView>(R.id.rvAttendanceInfo)
        // James: present, then late on the same check; present, late and absent counts follow the name.
        val shown = students.row("JAMES NGUYEN").texts()
        // The three counts sit just after the name: with the name at index i, they are at i+1 to
        // i+3. One check changed from present to late therefore gives 0 present, 1 late, 0 absent.
        assertEquals(listOf("0", "1", "0"), shown.subList(shown.indexOf("JAMES NGUYEN") + 1, shown.indexOf("JAMES NGUYEN") + 4))
    }

    @Test
    fun theCheckBySoundMeetsTheChirpLicenceRefusal() {
        // Granted before the screen opens, so the sound check is not held up by a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val detail = openAttendance("CS1101")
        val checking = detail.startCheck(detail.checks().getChildAt(0))

        // The sound option's label starts in the contrastSecondary colour, which is checked before
        // it is tapped.
        assertEquals(
            ContextCompat.getColor(checking, R.color.contrastSecondary),
            checking.findViewById<USparkTextView>(R.id.tvUltrasonic).currentTextColor
        )
        checking.window.decorView.tapText("Check by sound")
        // The refusal appears as an alert, and its message is compared in full.
        assertEquals("Invalid credentials", latestAlertMessage())
    }
}
