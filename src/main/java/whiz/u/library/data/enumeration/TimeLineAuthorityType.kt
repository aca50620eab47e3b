/*
 * Maps four timeline detail kinds to camel-case string codes, such as "classDetail" for
 * CLASS_DETAIL.
 */
package whiz.u.library.data.enumeration

enum class TimeLineAuthorityType(val type: String) {
    CLASS_DETAIL("classDetail"),
    EVENT_DETAIL("eventDetail"),
    ADVISING_APPOINTMENT("advisingAppointment"),
    EXAMINATION("examination")
}
