/*
 * Maps the create and edit modes of event management to strings.
 */
package whiz.u.library.data.enumeration

enum class EventManagementMode(val mode: String) {
    CREATE("Create"),
    EDIT("Edit")
}
