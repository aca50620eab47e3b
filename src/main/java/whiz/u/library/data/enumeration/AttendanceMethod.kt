/*
 * Maps each attendance check-in method to its one-letter string code.
 */
package whiz.u.library.data.enumeration

enum class AttendanceMethod(val method: String) {
    MANUAL("m"),
    ULTRASONIC("u")
}
