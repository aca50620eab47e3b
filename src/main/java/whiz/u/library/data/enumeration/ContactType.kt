/*
 * Maps each contact kind, telephone or web, to a short string.
 */
package whiz.u.library.data.enumeration

enum class ContactType(val type: String) {
    TELEPHONE("tel"),
    WEB("web")
}
