/*
 * Lists payment methods by string value; MBANKING is the only one.
 */
package whiz.u.library.data.enumeration

enum class PaymentMethod(val method: String) {
    MBANKING("mBanking"),
}
