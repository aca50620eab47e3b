/*
 * Maps the two view-as choices for an event to strings.
 */
package whiz.u.library.data.enumeration

enum class EventViewAsType(val type: String) {
    ATTENDEE("Attendee"),
    NON_ATTENDEE("NonAttendee")
}
