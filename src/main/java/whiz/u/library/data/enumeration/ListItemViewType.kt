package whiz.u.library.data.enumeration

// Represents position of the array item
enum class ListItemViewType(val type: Int) {
    /**
     * The values skip 2, so LAST is 3 and SINGLE is 4.
     */
    FIRST(0),
    MIDDLE(1),
    LAST(3),
    SINGLE(4),

}
