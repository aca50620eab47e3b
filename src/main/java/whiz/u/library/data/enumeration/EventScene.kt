/*
 * Maps each event-related screen to the scene name string that identifies it, and each of those
 * strings ends in "Scene".
 */
package whiz.u.library.data.enumeration

enum class EventScene(val scene: String) {

    CHECK_IN_ATTENDANCE("CheckInAttendeeScene"),
    ATTENDEE_INFO("AttendeeInformationScene"),
    EDIT_EVENT("EditEventScene"),
    VIEW_AS("ViewAsScene"),
    STAFF_MANAGEMENT("StaffManagementScene"),
    STAFF_ATTENDEE_INFO("StaffAttendeeInformationScene"),
}
