/*
 * Maps each theme setting, including automatic, to its capitalised name.
 */
package whiz.u.library.data.enumeration

enum class DarkMode(val type: String) {

    LIGHT("Light"),
    DARK("Dark"),
    AUTO("Auto")
}
