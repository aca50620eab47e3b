/*
 * Maps each payment gateway to the short code string it uses.
 */
package whiz.u.library.data.enumeration

enum class PaymentGatewayCode(val code: String) {
    BAY_E_PAYMENT("BAY_EP"),
    BBL_BILL_PAYMENT("BBL_BP"),
    BBL_APP_TO_APP("BBL_A2A"),
    BILL_PAYMENT("BP"),
    TRUE_MONEY("TMN")
}
