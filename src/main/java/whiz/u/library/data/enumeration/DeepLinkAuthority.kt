/*
 * Lists deep link authorities; grade is the only entry it has.
 */
package whiz.u.library.data.enumeration

enum class DeepLinkAuthority(val type: String) {
    GRADE("grade")
}
