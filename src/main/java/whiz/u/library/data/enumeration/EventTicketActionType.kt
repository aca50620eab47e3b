/*
 * Maps the edit and delete ticket actions to their label strings.
 */
package whiz.u.library.data.enumeration

enum class EventTicketActionType(val type: String) {
    EDIT("Edit"),
    DELETE("Delete")
}
