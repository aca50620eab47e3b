/*
 * Maps the online class time ranges, today and week, to letters.
 */
package whiz.u.library.data.enumeration

enum class OnlineClassWhenType(val type: String) {
    TODAY("t"),
    WEEK("w")
}
