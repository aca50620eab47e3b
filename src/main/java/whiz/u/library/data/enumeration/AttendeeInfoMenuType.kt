/*
 * Maps each attendee info menu option to its label string.
 */
package whiz.u.library.data.enumeration

enum class AttendeeInfoMenuType(val type: String) {
    FACULTY("Faculty"),
    TICKET_TYPES("Ticket Type")
}
