/*
 * Holds the single billing-address update status, SUCCESS, with its string value "Success".
 */
package whiz.u.library.data.enumeration

enum class UpdateBillingAddressStatus(val status: String) {
    SUCCESS("Success")
}
