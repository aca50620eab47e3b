/*
 * Declares event calls for creation, listings, tickets, QR validation, staff and attendee
 * summaries. create, listEventStaffMenus and redeemTicket return ApiResponse; every other call
 * returns ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import java.io.File
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface EventApi {
    /**
     * Takes a cover image File and a userToken String as explicit parameters alongside the text
     * fields; start and end times are Strings with no format enforced here.
     */
    fun create(
        name: String,
        description: String,
        location: String,
        startedAt: String,
        endedAt: String,
        coverImage: File,
        userToken: String,
    ): Single<ApiResponse>

    fun listEvents(type: String): Single<ApiResponseX>

    fun getRegisteredEvents(type: String): Single<ApiResponseX>

    fun getEventDetail(eventId: Long): Single<ApiResponseX>

    fun purchaseTicket(
        eventId: Long,
        ticketId: Long
    ): Single<ApiResponseX>

    fun getTicket(eventId: Long): Single<ApiResponseX>

    /**
     * Differs from validateQRCode below by also taking an event id; redeemTicket takes the same
     * two arguments but returns ApiResponse.
     */
    fun validateTicket(eventId: Long, qrCodeContent: String): Single<ApiResponseX>

    fun validateQRCode(qrContent: String): Single<ApiResponseX>

    fun addStaff(
        eventId: Long,
        userId: String
    ): Single<ApiResponseX>

    fun deleteStaff(
        eventId: Long,
        userId: String
    ): Single<ApiResponseX>

    fun listStaffs(eventId: Long): Single<ApiResponseX>

    fun listEventStaffMenus(eventId: Long): Single<ApiResponse>

    /**
     * The three attendee calls share the same eventId and publisherId pair, so one pair of values
     * serves all three.
     */
    fun listFacultyAttendeeInformations(
        eventId: Long,
        publisherId: String
    ): Single<ApiResponseX>

    fun listTicketTypeAttendeeInformations(
        eventId: Long,
        publisherId: String
    ): Single<ApiResponseX>

    fun listAttendeeInfoSummary(
        eventId: Long,
        publisherId: String
    ): Single<ApiResponseX>

    fun redeemTicket(eventId: Long, qrCodeContent: String): Single<ApiResponse>
}
