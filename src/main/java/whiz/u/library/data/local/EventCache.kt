/*
 * Caches the event list, each event detail by Long id, and staff lists keyed by both a user id
 * string and an event id. Each of these three kinds has a nullable read and a nullable Date
 * lookup.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.Staff

interface EventCache {

    fun saveEvents(events: List<Event>)
    fun listEvents(): List<Event>?
    fun getEventListLatestDateTime(): Date?

    fun saveEventDetail(id: Long, event: Event)
    fun getEventDetail(id: Long): Event?
    fun getEventLatestDateTime(id: Long): Date?

    fun saveStaffs(userId: String, eventId: Long, staffs: List<Staff>)
    fun listStaffs(userId: String, eventId: Long): List<Staff>?
    fun getStaffListLatestDateTime(userId: String, eventId: Long): Date?
}
