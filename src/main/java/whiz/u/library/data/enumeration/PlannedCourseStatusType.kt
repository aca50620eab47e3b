/*
 * Maps planned course statuses to one-letter codes, three matching AdvisingCourseFlagType.
 */
package whiz.u.library.data.enumeration

enum class PlannedCourseStatusType(val type: String) {
    LOCKED("l"),
    RECOMMENDED("r"),
    REQUIRED("q"),
    IELTS("e")
}
