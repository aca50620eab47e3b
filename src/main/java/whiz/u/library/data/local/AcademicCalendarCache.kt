/*
 * Keeps two calendar lists, the full set and today's set, each with its own save and nullable
 * read, plus one nullable latest-time lookup.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.AcademicCalendar

interface AcademicCalendarCache {
    fun saveAcademicCalendar(academicCalendars: List<AcademicCalendar>)

    fun listTodayCalendars(): List<AcademicCalendar>?

    fun saveTodayCalendars(calendars: List<AcademicCalendar>)

    fun listAcademicCalendars(): List<AcademicCalendar>?

    fun getLatestTime(): Date?
}
