package whiz.u.library.data.entity

/**
 * The header row of a block on the highlight screen. type is a HighlightType.type value; level is
 * the news level of an ANNOUNCEMENT block (null for other blocks), used for its "view all".
 */
data class HighlightHeader(
    val type: Int,
    val level: String?,
    val title: String
)
