/*
 * Caches events in three groups, each with its own save timestamp: the event list, single event
 * details keyed by event id, and staff lists keyed by user id plus event id. Every save writes the
 * data with an expiry and then stores the current time under a matching timestamp key. The read
 * methods return null once the data has expired or the expiry check returns null. The timestamp
 * getters fall back to the current time in those cases.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.Staff
import whiz.u.library.data.local.EventCache

/**
 * Implementation of the [EventCache] interface to record and retrieve data
 * from the storage.
 */
class EventCacheImpl : EventCache {

    private val eventListKey = "EventListKey"
    private val eventListLatestDateTimeKey = "EventListLatestDateTimeKey"
    /**
     * This value is 600 (10 × 60), and the same number is used for event details and staff lists.
     */
    private val eventListExpirySecond = 10L * 60L

    private val eventKey = "EventKey"
    private val eventLatestDateTimeKey = "EventDateTimeKey"
    private val eventExpirySecond = 10L * 60L

    private val eventStaffListKey = "EventStaffListKey"
    private val eventStaffListExpirySecond = 10L * 60L
    private val eventStaffListLatestDateTimeKey = "EventStaffListLatestDateTimeKey"

    override fun saveEvents(events: List<Event>) {
        // Only the event list names its unit, TimeUnit.SECONDS, when setting the expiry.
        Storo.put(eventListKey, events).setExpiry(eventListExpirySecond, TimeUnit.SECONDS).execute()
        Storo.put(eventListLatestDateTimeKey, Date()).execute()
    }

    override fun listEvents(): List<Event>? {
        val hasExpired = Storo.hasExpired(eventListKey).execute() ?: true
        return if (!hasExpired) {
            Storo.get(eventListKey, Array<Event>::class.java).execute()?.toList()
        } else null
    }

    override fun getEventListLatestDateTime(): Date {
        val hasExpired = Storo.hasExpired(eventListLatestDateTimeKey).execute() ?: true
        // An expired or unreadable timestamp yields the current time, so callers never get null.
        return if (hasExpired) {
            Date()
        } else Storo.get(eventListLatestDateTimeKey, Date::class.java).execute() ?: Date()
    }

    override fun saveEventDetail(id: Long, event: Event) {
        // The id is appended with no separator, e.g. id 42 gives "EventKey42" and
        // "EventDateTimeKey42".
        val key = "$eventKey$id"
        val dateTimeKey = "$eventLatestDateTimeKey$id"

        Storo.put(key, event).setExpiry(eventExpirySecond).execute()
        Storo.put(dateTimeKey, Date()).execute()
    }

    override fun getEventDetail(id: Long): Event? {
        val key = "$eventKey$id"
        // A null result from the expiry check counts as expired.
        val hasExpired = Storo.hasExpired(key).execute() ?: true
        return if (!hasExpired) {
            Storo.get(key, Event::class.java).execute()
        } else null
    }

    override fun getEventLatestDateTime(id: Long): Date {
        val key = "$eventLatestDateTimeKey$id"
        val hasExpired = Storo.hasExpired(key).execute() ?: true
        return if (hasExpired) {
            Date()
        } else Storo.get(key, Date::class.java).execute() ?: Date()
    }

    override fun saveStaffs(userId: String, eventId: Long, staffs: List<Staff>) {
        // Both the user id and the event id go into the key, e.g. user "u1" and event 5 give
        // "EventStaffListKeyu15", so each user has separate staff lists.
        val key = "$eventStaffListKey$userId$eventId"
        val dateTimeKey = "$eventStaffListLatestDateTimeKey$userId$eventId"

        Storo.put(key, staffs).setExpiry(eventStaffListExpirySecond).execute()
        Storo.put(dateTimeKey, Date()).execute()
    }

    override fun listStaffs(userId: String, eventId: Long): List<Staff>? {
        val key = "$eventStaffListKey$userId$eventId"
        val hasExpired = Storo.hasExpired(key).execute() ?: true
        return if (!hasExpired) {
            // The list is read back as an array and converted into a list, or stays null if
            // nothing can be read.
            Storo.get(key, Array<Staff>::class.java).execute()?.toList()
        } else null
    }

    override fun getStaffListLatestDateTime(userId: String, eventId: Long): Date {
        val key = "$eventStaffListLatestDateTimeKey$userId$eventId"
        val hasExpired = Storo.hasExpired(key).execute() ?: true
        return if (hasExpired) {
            Date()
        } else Storo.get(key, Date::class.java).execute() ?: Date()
    }

}
