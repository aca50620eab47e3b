package whiz.u.library.data.enumeration

// Represents the detailed type of news data
enum class NewsDataType(val type: String) {

    /**
     * The type strings are lower case.
     */
    PARAGRAPH("paragraph"),
    LIST("list"),
    IMAGE("image"),
    HEADER("header")

}
