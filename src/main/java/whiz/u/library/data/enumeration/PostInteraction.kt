/*
 * Maps post interactions to integer codes numbered from 1 to 3.
 */
package whiz.u.library.data.enumeration

enum class PostInteraction(val type: Int) {
    LIKE(1),
    SEEN(2),
    SECTION(3)
}
