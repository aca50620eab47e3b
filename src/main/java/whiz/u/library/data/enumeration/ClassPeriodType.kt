/*
 * Maps class periods to integer codes, with BOTH given value 3.
 */
package whiz.u.library.data.enumeration

enum class ClassPeriodType(val type: Int) {
    MORNING(1),
    AFTERNOON(2),
    BOTH(3)
}
