/*
 * Maps each menu event kind to its capitalised name string.
 */
package whiz.u.library.data.enumeration

enum class MenuEventType(val type: String) {
    HEADER("Header"),
    DIALOG("Dialog"),
    GENERAL("General"),
    TOGGLE("Toggle")
}
