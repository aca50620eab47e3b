/*
 * Caches the full academic calendar list and today's calendar list in Storo, each under a fixed
 * key with a ten-day expiry, and records when the full calendar was last saved. Readers return
 * null once an entry has expired or is absent, which tells callers to refetch. The saved timestamp
 * has no expiry and is read back by getLatestTime.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.data.local.AcademicCalendarCache

class AcademicCalendarCacheImpl : AcademicCalendarCache {
    private val academicCalendarKey = "AcademicCalendar"
    private val academicCalendarExpiryDays: Long = 10

    private val academicCalendarLatestTimeKey = "AcademicCalendarLatestTime"

    /**
     * Writes the list first, then stamps the current time under a separate key that never expires,
     * so the stamp outlives the ten-day list.
     */
    override fun saveAcademicCalendar(academicCalendars: List<AcademicCalendar>) {
        Storo.put(academicCalendarKey, academicCalendars)
                .setExpiry(academicCalendarExpiryDays, TimeUnit.DAYS)
                .execute()

        Storo.put(academicCalendarLatestTimeKey, Date())
                .execute()
    }

    override fun listAcademicCalendars(): List<AcademicCalendar>? {
        // A null answer from hasExpired is treated as expired, so a missing entry also yields
        // null.
        if (Storo.hasExpired(academicCalendarKey).execute() ?: true) {
            return null
        }

        // Read back as an array because a List's element type is erased at runtime; toList
        // restores the List the interface returns.
        return Storo.get(academicCalendarKey, Array<AcademicCalendar>::class.java).execute()?.toList()
    }

    override fun getLatestTime(): Date {
        // When no stamp is stored, the current time is returned instead of null.
        if (Storo.hasExpired(academicCalendarLatestTimeKey).execute() ?: true) {
            return Date()
        }

        return Storo.get(academicCalendarLatestTimeKey, Date::class.java).execute() ?: Date()
    }

    private val todayAcademicCalendarKey = "TodayAcademicCalendar"
    private val todayAcademicCalendarExpiryDays: Long = 10

    override fun saveTodayCalendars(calendars: List<AcademicCalendar>) {
        Storo.put(todayAcademicCalendarKey, calendars)
                .setExpiry(todayAcademicCalendarExpiryDays, TimeUnit.DAYS)
                .execute()
    }

    override fun listTodayCalendars(): List<AcademicCalendar>? {
        if (Storo.hasExpired(todayAcademicCalendarKey).execute() ?: true) {
            return null
        }

        return Storo.get(todayAcademicCalendarKey, Array<AcademicCalendar>::class.java).execute()?.toList()
    }
}
