/*
 * Declares appointment calls whose ids nest from appointment to session to slot, so slot-level
 * calls need all three Long ids.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface AdvisingAppointmentApi {

    fun listAppointments(): Single<ApiResponse>

    fun listSessions(appointmentId: Long): Single<ApiResponse>

    fun listSessionsStudent(appointmentId: Long): Single<ApiResponse>

    fun listSlots(appointmentId: Long, sessionId: Long): Single<ApiResponse>

    /**
     * Date and times are passed as Strings with no format enforced here, and interval is an
     * unconstrained Int.
     */
    fun createAppointmentSession(
        appointmentId: Long,
        advisingDate: String,
        startTime: String,
        endTime: String,
        interval: Int
    ): Single<ApiResponse>

    fun book(appointmentId: Long, sessionId: Long, slotId: Long): Single<ApiResponse>

    fun cancel(appointmentId: Long, sessionId: Long, slotId: Long): Single<ApiResponse>

    /**
     * Takes a list of slot ids, so one call carries several slots together with a single status
     * String.
     */
    fun updateStatus(
        appointmentId: Long,
        sessionId: Long,
        slotIds: List<Long>,
        status: String
    ): Single<ApiResponse>

}
