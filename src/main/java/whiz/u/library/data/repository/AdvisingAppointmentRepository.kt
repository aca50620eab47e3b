/*
 * Declares advising appointments as a three-level hierarchy of appointment, session and slot.
 * Deeper calls need every parent id, in that order. Actions on slots report back as a String
 * wrapped in DataWrapper.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AdvisingAppointment
import whiz.u.library.data.entity.AdvisingSession
import whiz.u.library.data.entity.AdvisingSlot
import whiz.u.library.data.entity.DataWrapper

interface AdvisingAppointmentRepository {
    /**
     * The date and the start and end times are passed as Strings in a format the interface leaves
     * to the implementation, with interval as an Int.
     */
    fun createAppointmentSession(appointmentId: Long,
                                 advisingDate: String,
                                 startTime: String, endTime: String,
                                 interval: Int): LiveData<DataWrapper<String>>
    fun listAppointments(): LiveData<DataWrapper<List<AdvisingAppointment>>>
    fun listSessions(appointmentId: Long): LiveData<DataWrapper<List<AdvisingSession>>>
    /**
     * Same parameters and result type as listSessions, so callers must pick the right variant by
     * name.
     */
    fun listSessionsStudent(appointmentId: Long): LiveData<DataWrapper<List<AdvisingSession>>>
    fun listSlots(appointmentId: Long, sessionId: Long): LiveData<DataWrapper<List<AdvisingSlot>>>
    fun book(appointmentId: Long, sessionId: Long, slotId: Long): LiveData<DataWrapper<String>>
    fun cancel(appointmentId: Long, sessionId: Long, slotId: Long): LiveData<DataWrapper<String>>
    /**
     * Applies one status String to every slot id in the list in a single call.
     */
    fun updateStatus(appointmentId: Long, sessionId: Long,
                     slotIds: List<Long>, status: String): LiveData<DataWrapper<String>>
}
