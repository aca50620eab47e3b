/*
 * Maps guardian pairing states to identical upper-case string values.
 */
package whiz.u.library.data.enumeration

enum class GuardianPairingStatus(val type: String) {
    PENDING("PENDING"),
    PAIRED("PAIRED")
}
