/*
 * Maps payment types, full amount or installment, to one-letter codes.
 */
package whiz.u.library.data.enumeration

enum class PaymentType(val type: String) {
    FULL_AMOUNT("F"),
    INSTALLMENT("I"),
}
