/*
 * Names four timeline body text styles, each carrying a capitalized string label.
 */
package whiz.u.library.data.enumeration

enum class TimeLineBodyFontStyle(val style: String) {
    HEADER("Header"),
    BODY("Body"),
    FOOTER("Footer"),
    QR("QR"),
}
