/*
 * Maps a one-letter calendar event code to a CalendarEventType.
 */
package whiz.u.library.extension

import whiz.u.library.data.enumeration.CalendarEventType

fun String.toCalendarEventType(): CalendarEventType {
    // "N" and every unknown code, including an empty string, map to GENERAL.
    return when (this) {
        "E" -> CalendarEventType.EXAM
        "H" -> CalendarEventType.HOLIDAY
        "N" -> CalendarEventType.GENERAL
        "S" -> CalendarEventType.SEMESTER
        else -> CalendarEventType.GENERAL
    }
}
