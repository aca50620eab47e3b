/*
 * Maps each advising course flag to its one-letter string code.
 */
package whiz.u.library.data.enumeration

enum class AdvisingCourseFlagType(val type: String) {
    LOCKED("l"),
    RECOMMENDED("r"),
    REQUIRED("q")
}
