/*
 * Declares the attendee and staff side of events: listing and fetching events, buying and reading
 * tickets, checking QR content, managing staff, and summarising attendee information for a
 * publisher. Results come back as LiveData. Most are wrapped in DataWrapperX, but redeem,
 * listEventStaffMenus and create use DataWrapper, so the wrapper a caller unwraps depends on the
 * method.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import java.io.File
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.EventMenu
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoItem
import whiz.u.library.data.entity.EventOrganizerAttendeeInfoSummary
import whiz.u.library.data.entity.EventTicket
import whiz.u.library.data.entity.EventTicketTypeResponse
import whiz.u.library.data.entity.Staff
import whiz.u.library.data.entity.Student

interface EventRepository {
    fun listEvents(type: String, isNetworkPreferred: Boolean): LiveData<DataWrapperX<List<Event>>>
    fun getEventDetail(eventId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapperX<Event>>
    fun getTicket(eventId: Long): LiveData<DataWrapperX<EventTicket>>
    fun purchaseTicket(eventId: Long, ticketId: Long): LiveData<DataWrapperX<EventTicket>>
    fun getRegisteredEvents(type: String): LiveData<DataWrapperX<List<Event>>>
    /**
     * validateTicket takes the same eventId and qrCodeContent, but this method returns a
     * DataWrapper of EventTicket rather than a DataWrapperX, so one observer type cannot serve
     * both.
     */
    fun redeem(eventId: Long, qrCodeContent: String): LiveData<DataWrapper<EventTicket>>
    fun validateQRCode(qrCode: String): LiveData<DataWrapperX<Student>>
    fun validateTicket(eventId: Long, qrCodeContent: String): LiveData<DataWrapperX<EventTicketTypeResponse>>
    fun listEventStaffMenus(eventId: Long): LiveData<DataWrapper<EventMenu>>
    /**
     * Every argument is non-null, including the cover image File and userToken. The result is a
     * DataWrapper of String, not the created Event that EventOrganizerRepository.createEvent
     * yields.
     */
    fun create(name: String, description: String, location: String, startedAt: String, endedAt: String, coverImage: File, userToken: String) : LiveData<DataWrapper<String>>
    /**
     * Takes userId before eventId, while deleteStaff and addStaff take the same pair with eventId
     * first, so positional arguments must not be copied between them.
     */
    fun listStaffs(isNetworkPreferred: Boolean, userId: String, eventId: Long): LiveData<DataWrapperX<List<Staff>>>
    fun deleteStaff(eventId: Long, userId: String): LiveData<DataWrapperX<String>>
    fun addStaff(eventId: Long, userId: String): LiveData<DataWrapperX<String>>
    /**
     * This summary call and the two list calls below share one signature, eventId plus
     * publisherId. They differ only in what they return: one summary object, or lists of attendee
     * info items.
     */
    fun listAttendeeInfomationSummary(eventId: Long, publisherId: String): LiveData<DataWrapperX<EventOrganizerAttendeeInfoSummary>>
    fun listTicketTypeAttendeeInformations(eventId: Long, publisherId: String): LiveData<DataWrapperX<List<EventOrganizerAttendeeInfoItem>>>
    fun listFacultyAttendeeInformations(eventId: Long, publisherId: String): LiveData<DataWrapperX<List<EventOrganizerAttendeeInfoItem>>>
}
