/*
 * Codes two transfer kinds as integers: OWNER is 0 and OTHER is 1.
 */
package whiz.u.library.data.enumeration

enum class TransferType(val type: Int) {
    OWNER(0),
    OTHER(1)
}
