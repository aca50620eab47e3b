/*
 * Maps seven timeline item kinds to string codes: three are lowercase words and four are
 * upper-case with underscores.
 */
package whiz.u.library.data.enumeration

enum class TimeLineItemType(val type: String) {
    ALERT("alert"),
    CALENDAR("calendar"),
    CLASS("CLASS_DETAIL"),
    APPOINTMENT("ADVISING_APPOINTMENT"),
    EVENT("EVENT_DETAIL"),
    REGISTRATION_TIME_SLOT("REGISTRATION_TIME_SLOT"),
    OTHER("other"),
}
