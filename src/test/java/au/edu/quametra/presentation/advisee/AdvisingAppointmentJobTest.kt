package au.edu.quametra.presentation.advisee

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import au.edu.quametra.AppTest
import au.edu.quametra.idle
import au.edu.quametra.presentation.advisee.info.advising_appointment.AdvisingAppointmentActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.create.CreateAdvisingAppointmentSessionActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.session.AdvisingAppointmentSessionsActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.time_slot.AdvisingAppointmentSelectTimeSlotActivity
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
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
        waitUntil("the appointments") { rows(list).isNotEmpty() }
        assertTrue(rowTexts(list).flatten().containsAll(listOf("Advising for semester 2/2021", "Graduation check")))
        list.row("Advising for semester 2/2021").performClick()
        val sessions = startedActivity(AdvisingAppointmentSessionsActivity::class.java)
        val sessionList = sessions.findViewById<RecyclerView>(au.edu.R.id.rvAdvisingSlot)
        waitUntil("the sessions") { rows(sessionList).isNotEmpty() }
        assertTrue(rowTexts(sessionList).flatten().containsAll(listOf("13 Jul 2021", "20 Jul 2021", "09:00 – 10:00")))

        // A new session on 16 Aug 2021, 10:00 to 11:00, in slots of 20 minutes.
        sessions.findViewById<View>(au.edu.R.id.ivAdd).performClick()
        val create = startedActivity(CreateAdvisingAppointmentSessionActivity::class.java)
        create.findViewById<View>(au.edu.R.id.cvSelectDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2021, 7, 16)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        pickTime(create, au.edu.R.id.cvStartTime, "StartTimeDialog", "10:00")
        pickTime(create, au.edu.R.id.cvEndTime, "EndTimeDialog", "11:00")
        val intervals = create.findViewById<RadioGroup>(au.edu.R.id.rgIntervalMin)
        (0 until intervals.childCount).map { intervals.getChildAt(it) as RadioButton }.first { it.text == "20" }.performClick()
        assertTrue(create.window.decorView.texts().contains("3 sessions will be created"))
        create.findViewById<View>(au.edu.R.id.tvDone).performClick()
        waitUntil("the session created") { create.isFinishing }
        shadowOf(sessions).receiveResult(shadowOf(sessions).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        waitUntil("the new session") { rowTexts(sessionList).any { it.containsAll(listOf("16 Aug 2021", "10:00 – 11:00", "3 slots")) } }

        sessionList.row("16 Aug 2021").performClick()
        val slots = startedActivity(AdvisingAppointmentSelectTimeSlotActivity::class.java)
        val slotList = slots.findViewById<RecyclerView>(au.edu.R.id.rvAppointmentTimeSlot)
        waitUntil("the new slots") { rows(slotList).isNotEmpty() }
        assertEquals(listOf("Starts 10:00", "Starts 10:20", "Starts 10:40"), rowTexts(slotList).map { it.first() })
        slotList.row("Starts 10:00").performClick()
        idle()
        val change = slots.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        change.requireView().findViewById<View>(au.edu.R.id.tvCancelStatus).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The slots are read again after the change.
        waitUntil("the slot cancelled") { rowTexts(slotList).first().contains("CANCELLED") }
        assertEquals(listOf("CANCELLED", "AVAILABLE", "AVAILABLE"), rowTexts(slotList).map { it.last() })

        sessionList.row("20 Jul 2021").performClick()
        val booked = startedActivity(AdvisingAppointmentSelectTimeSlotActivity::class.java)
        val bookedList = booked.findViewById<RecyclerView>(au.edu.R.id.rvAppointmentTimeSlot)
        waitUntil("the booked slots") { rows(bookedList).isNotEmpty() }
        // A free slot shows no student to open.
        assertEquals(View.INVISIBLE, bookedList.row("Starts 09:20").findViewById<View>(au.edu.R.id.cvStudentImage).visibility)
        bookedList.row("Starts 09:00").findViewById<View>(au.edu.R.id.cvStudentImage).performClick()
        val student = startedActivity(AdviseeMenuActivity::class.java)
        student.menuList()
        assertTrue(student.window.decorView.texts().containsAll(listOf("6201001", "JAMES NGUYEN")))
    }

    private fun pickTime(screen: CreateAdvisingAppointmentSessionActivity, field: Int, tag: String, time: String) {
        screen.findViewById<View>(field).performClick()
        idle()
        val dialog = (screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
        val wheel = dialog.findViewById<WheelPicker>(au.edu.R.id.wpTimePicker)
        wheel.setSelectedItemPosition(wheel.data.indexOf(time), false)
        dialog.findViewById<View>(au.edu.R.id.tvOk).performClick()
        idle()
    }
}
