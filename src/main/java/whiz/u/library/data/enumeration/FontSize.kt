/*
 * Maps each font size choice to its label; EXTRALARGE reads "Extra Large".
 */
package whiz.u.library.data.enumeration

enum class FontSize(val size: String) {

    NORMAL( "Normal"),
    LARGE( "Large"),
    EXTRALARGE( "Extra Large")

}
