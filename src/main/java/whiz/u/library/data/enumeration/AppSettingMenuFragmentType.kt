/*
 * Maps each settings menu fragment type to its capitalised name string.
 */
package whiz.u.library.data.enumeration

enum class AppSettingMenuFragmentType(val type: String) {
    GENERAL("General"),
    SECURITY("Security"),
    NOTIFICATION("Notification")
}
