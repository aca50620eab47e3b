/*
 * Maps recipient kinds, merchant or wallet, to one-letter codes.
 */
package whiz.u.library.data.enumeration

enum class RecipientType(val type: String) {
    MERCHANT("M"),
    WALLET("W"),
}
