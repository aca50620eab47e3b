/*
 * Gives four timeline body parts an order value running from 0 to 3.
 */
package whiz.u.library.data.enumeration

enum class TimeLineItemBodyType(val order: Int) {
    COURSE(0),
    QR_CODE(1),
    TITLE(2),
    SUBTITLE(3),
}
