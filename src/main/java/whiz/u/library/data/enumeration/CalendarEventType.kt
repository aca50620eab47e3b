package whiz.u.library.data.enumeration

// Represents name and value of calendar event type
enum class CalendarEventType(val value: Int) {

    /**
     * The values start at 1, so 0 is not a valid type.
     */
    GENERAL(1),
    SEMESTER(2),
    EXAM(3),
    HOLIDAY(4),
}
