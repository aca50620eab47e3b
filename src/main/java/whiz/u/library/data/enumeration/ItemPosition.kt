package whiz.u.library.data.enumeration

// Represents the position of each item (group)
enum class ItemPosition(val position: String) {
    /**
     * The position strings are lower case.
     */
    FIRST("first"),
    MIDDLE("middle"),
    SINGLE("single"),
    LAST("last")
}
