/*
 * Tests advising appointments from the advisor's side. It goes from the appointment list to a
 * session list, creates a session with a date, times and slot length, cancels one of its slots,
 * and opens the student booked in another session. Screens opened for a result get that result
 * delivered by hand. Dialogs are driven through their fragments, found by tag or type, and
 * pickTime selects a value on a dialog's wheel and confirms it.
 */
package au.edu.quametra.presentation.advisee

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.presentation.advisee.info.advising_appointment.AdvisingAppointmentActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.create.CreateAdvisingAppointmentSessionActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.session.AdvisingAppointmentSessionsActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.time_slot.AdvisingAppointmentSelectTimeSlotActivity
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import au.edu.quametra.presentation.today.assertShows
import au.edu.quametra.presentation.today.row
import au.edu.quametra.presentation.today.rowTexts
import au.edu.quametra.presentation.today.tap
import au.edu.quametra.presentation.today.tapText
import au.edu.quametra.startedActivity
import au.edu.quametra.texts
import au.edu.quametra.waitUntil
import com.aigestudio.wheelpicker.WheelPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AdvisingAppointmentJobTest : AppTest() {

    @Test
    fun advisorCreatesASessionChangesASlotAndOpensABookedStudent() {
        val appointments = openFromMenu("Advising Appointment", AdvisingAppointmentActivity::class.java)
        val list = appointments.findViewById<RecyclerView>(au.edu.R.id.rvAppointmentSession)
        waitUntil("the appointments") { list.texts().isNotEmpty() }
        assertTrue(rowTexts(list).flatten().containsAll(listOf("Advising for semester 2/2021", "Graduation check")))
        list.tapText("Advising for semester 2/2021")
        val sessions = startedActivity(AdvisingAppointmentSessionsActivity::class.java)
        val sessionList = sessions.findViewById<RecyclerView>(au.edu.R.id.rvAdvisingSlot)
        waitUntil("the sessions") { sessionList.texts().isNotEmpty() }
        assertTrue(rowTexts(sessionList).flatten().containsAll(listOf("13 Jul 2021", "20 Jul 2021", "09:00 – 10:00")))

        // A new session on 16 Aug 2021, 10:00 to 11:00, in slots of 20 minutes.
        sessions.findViewById<View>(au.edu.R.id.ivAdd).tap()
        val create = startedActivity(CreateAdvisingAppointmentSessionActivity::class.java)
        create.window.decorView.tapText("Select a date")
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog months count from 0, so 7 is the eighth month.
            updateDate(2021, 7, 16)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // From the last start time no end time is left: OK on the empty end-time picker picks none.
        pickTime(create, "Start time", "StartTimeDialog", "18:00")
        create.window.decorView.tapText("End time")
        (create.supportFragmentManager.findFragmentByTag("EndTimeDialog") as DialogFragment).requireView().tapText("OK")
        create.assertShows("End time")
        // The start field now shows the time picked before, so it is found by that text.
        pickTime(create, "18:00", "StartTimeDialog", "10:00")
        pickTime(create, "End time", "EndTimeDialog", "11:00")
        // Picks a slot length of 20 minutes. The hour from 10:00 to 11:00 divided by 20 gives the
        // 3 sessions the screen promises.
        create.window.decorView.tapText("20")
        create.assertShows("3 sessions will be created")
        create.window.decorView.tapText("Done")
        waitUntil("the session created") { create.isFinishing }
        // Robolectric returns no result on its own, so the create screen's intent is answered with
        // RESULT_OK by hand. That makes the session list read its sessions again.
        shadowOf(sessions).receiveResult(shadowOf(sessions).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitUntil("the new session") { rowTexts(sessionList).any { it.containsAll(listOf("16 Aug 2021", "10:00 – 11:00", "3 slots")) } }

        sessionList.tapText("16 Aug 2021")
        val slots = startedActivity(AdvisingAppointmentSelectTimeSlotActivity::class.java)
        val slotList = slots.findViewById<RecyclerView>(au.edu.R.id.rvAppointmentTimeSlot)
        waitUntil("the new slots") { slotList.texts().isNotEmpty() }
        // Each row's first text is its start time. Slots of 20 minutes from 10:00 give 10:00,
        // 10:20 and 10:40.
        assertEquals(listOf("Starts 10:00", "Starts 10:20", "Starts 10:40"), rowTexts(slotList).map { it.first() })
        slotList.tapText("Starts 10:00")
        // Tapping the slot shows a dialog fragment, and the last one in the manager is the newest.
        val change = slots.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        change.requireView().tapText("Cancel slot")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The slots are read again after the change.
        waitUntil("the slot cancelled") { rowTexts(slotList).first().contains("CANCELLED") }
        // Each row's last text is its status. Only the cancelled first slot changes.
        assertEquals(listOf("CANCELLED", "AVAILABLE", "AVAILABLE"), rowTexts(slotList).map { it.last() })

        // The session list screen is still alive under the slot screens, so its rows can be tapped
        // again.
        sessionList.tapText("20 Jul 2021")
        val booked = startedActivity(AdvisingAppointmentSelectTimeSlotActivity::class.java)
        val bookedList = booked.findViewById<RecyclerView>(au.edu.R.id.rvAppointmentTimeSlot)
        waitUntil("the booked slots") { bookedList.texts().isNotEmpty() }
        // A free slot shows no student to open.
        assertEquals(View.INVISIBLE, bookedList.row("Starts 09:20").findViewById<View>(au.edu.R.id.cvStudentImage).visibility)
        // Tapping the booked slot's student image opens that student's advisee menu, which must
        // load and show the student's id and name.
        bookedList.row("Starts 09:00").findViewById<View>(au.edu.R.id.cvStudentImage).tap()
        val student = startedActivity(AdviseeMenuActivity::class.java)
        student.menuList()
        student.assertShows("6201001", "JAMES NGUYEN")
    }

    /**
     * The field is found by its current text, which is either the placeholder or the time chosen
     * before.
     */
    private fun pickTime(screen: CreateAdvisingAppointmentSessionActivity, field: String, tag: String, time: String) {
        screen.window.decorView.tapText(field)
        val dialog = (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        val wheel = dialog.findViewById<WheelPicker>(au.edu.R.id.wpTimePicker)
        // The time is selected by its position in the wheel's data, without animation, so OK
        // confirms it at once.
        wheel.setSelectedItemPosition(wheel.data.indexOf(time), false)
        dialog.tapText("OK")
    }
}
