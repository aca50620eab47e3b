/*
 * Maps the book actions, borrow and return, to lower-case strings.
 */
package whiz.u.library.data.enumeration

enum class BookType(val type: String) {
    BORROW("borrow"),
    RETURN("return")
}
