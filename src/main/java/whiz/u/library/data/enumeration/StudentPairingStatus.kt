/*
 * Holds three pairing states whose string values repeat each constant's own name exactly.
 */
package whiz.u.library.data.enumeration

enum class StudentPairingStatus(val status: String) {
    PENDING("PENDING"),
    PAIRED("PAIRED"),
    DECLINED("DECLINED"),

}
