/*
 * Gives two timeline color styles, each tied to a lowercase string code.
 */
package whiz.u.library.data.enumeration

enum class TimelineColorStyle(val style: String) {
    PRIMARY("primary"),
    VIEW_BASE("viewbase")
}
