package whiz.u.library.data.enumeration

// Represents name and type of highlight item type
enum class HighlightType(val type: Int) {
    /**
     * The values run 0 to 4 in declaration order.
     */
    GRADE_RELEASE(0),
    EVENT(1),
    FLAG_ANNOUNCEMENT(2),
    ANNOUNCEMENT(3),
    HEADER(4)

}
