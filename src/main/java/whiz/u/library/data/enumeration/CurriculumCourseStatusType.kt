/*
 * Maps curriculum course statuses to one-letter codes; UNKNOWN uses "N".
 */
package whiz.u.library.data.enumeration

enum class CurriculumCourseStatusType(val type: String) {
    PASSED("P"),
    WAITING("W"),
    UNKNOWN("N")
}
